package app.user.email

import kotlinx.coroutines.suspendCancellableCoroutine
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The account's email request that the verify-email banner makes (`EmailVerificationRequester`): send the
 * verification email again. It answers
 * once the backend did; a refusal throws with the server's message. (The email change's code is
 * app.core.ActionPortfolioViewModel.resendEmailChange.)
 */
class EmailRepository {

    suspend fun requestVerification() = post("v2/email/verification/resend")

    private suspend fun post(path: String): Unit = suspendCancellableCoroutine { continuation ->
        val call = ApiClient.getInstance().send(ApiClient.BASE_URL + path, "POST", ApiClient.headersWithAuth(), null,
            object : ResponseCallback() {
                override fun onResponse(response: String) = continuation.resume(Unit)

                override fun onError(error: String?) {
                    val message = runCatching { JSONObject(error ?: "").getString("message") }.getOrNull() ?: error
                    continuation.resumeWithException(IllegalStateException(message))
                }
            })
        continuation.invokeOnCancellation { call.cancel() }
    }
}
