package app.account

import com.fenmetix.crypto.util.UserPref
import app.session.UserSession
import app.user.email.EditEmailModel
import app.user.email.EditEmailRequestDTO
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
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

        // The two-factor code is sent only for accounts with two-factor auth (the field shows only
        // then); otherwise tfaSecret is null.
        val tfaSecret = if (UserPref.has2FA()) token else null

        val request = EditEmailRequestDTO(email = email, tfaSecret = tfaSecret)

        // The account's email before the change, read when the request is built and later passed
        // to the mapper as its first argument.
        val sessionValue = UserSession.email()
        val json = viewModel.repository.gson.let { it.toJson(request) }
        val body = json.toRequestBody(ApiClient.jsonMediaType)
        ApiClient.instance.sendRequest(
            ApiClient.baseUrl + "v2/email/change",
            HttpMethod.POST,
            ApiClient.headersWithToken(),
            body,
            ResponseCallback(it, viewModel.repository, sessionValue, request, 0)
        )
    }
}
