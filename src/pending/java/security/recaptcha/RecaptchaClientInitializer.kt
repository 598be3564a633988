/*
 * Fetches a reCAPTCHA client for the application and stores it on the shared holder, where
 * RecaptchaExecuteAction reads it. This must finish before execute is called.
 */
package security.recaptcha

import android.app.Application
import app.fenmetix.util.MultiCallbackAdapter
import com.google.android.recaptcha.Recaptcha

class RecaptchaClientInitializer(
    private val initialHolder: MultiCallbackAdapter,
    private val application: Application,
) {
    suspend fun initialize() {
        initialHolder.recaptchaClient = Recaptcha.fetchClient(application, "YOUR_RECAPTCHA_SITE_KEY")
    }
}
