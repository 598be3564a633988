/*
 * Runs the reCAPTCHA LOGIN action with the client stored on the holder and reports the outcome
 * once through onResult.
 */
package security.recaptcha

import app.captcha.CaptchaResult
import app.fenmetix.util.MultiCallbackAdapter
import com.google.android.recaptcha.RecaptchaAction

class RecaptchaExecuteAction(
    private val holder: MultiCallbackAdapter,
    private val onResult: (CaptchaResult) -> Unit
) {
    suspend fun execute() {
        val recaptchaOperation = holder.recaptchaClient
        // On success the token is sent with true. On failure the exception's localized message is
        // sent with false, or an empty string if it has no message.
        recaptchaOperation.execute(RecaptchaAction.LOGIN).onSuccess { success ->
            onResult(CaptchaResult(true, success))
        }.exceptionOrNull()?.let {
            onResult(CaptchaResult(false, it.localizedMessage.orEmpty()))
        }
    }
}
