package app.account

import app.analytics.PreferencesHolder
import app.session.UserSession
import app.user.email.EditEmailModel
import app.user.email.EditEmailRequestDTO
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody
import kotlin.coroutines.suspendCoroutine

internal class SendEmailChangeCoroutine(
    val viewModel: AccountViewModel,
    val email: String,
    val token: String?
) {
    /**
     * Suspends until ResponseCallback mode 0 resumes it with the mapped model or the exception.
     */
    suspend fun run(): EditEmailModel = suspendCoroutine {

        // The token is sent only for Google sign-in accounts; otherwise googleToken is null.
        val googleToken = if (PreferencesHolder.isGoogleSignIn()) token else null

        val request = EditEmailRequestDTO(email = email, googleToken = googleToken)

        // The session id is read when the request is built and later passed to the mapper as its
        // first argument.
        val sessionValue = UserSession.getSessionId()
        val json = viewModel.repository.gson.let { (it as com.google.gson.Gson).toJson(request) }
        val body = RequestBody.create(json, ApiClient.jsonMediaType)
        ApiClient.makeRequest(
            ApiClient.baseUrl + "v2/email/change",
            HttpMethod.POST,
            ApiClient.headersWithToken(),
            body,
            ResponseCallback(it, viewModel.repository, sessionValue, request, 0)
        )
    }
}
