package app.captcha

import android.app.Activity
import android.webkit.WebView

/**
 * The captcha check a screen shows when the server asks for one: EditUsernameViewModel keeps
 * it (and destroys its web view with the screen); PortfolioResponseCallback2 kind 6 sets [onVerified] and starts
 * [captcha]. GeeTest's client is not served: [captcha] shows the stand-in check (stubs/captcha), a dialog, so there is
 * no web view.
 */
class CaptchaManager(activity: Activity) {
    val webView: WebView? = null

    /** Gets the check's outcome. */
    var onVerified: ((CaptchaResult) -> Unit)? = null

    val captcha = Captcha(activity)

    inner class Captcha(private val activity: Activity) {
        fun verifyWithCaptcha() {
            stubs.captcha.CaptchaCheck.show(activity) { answer -> onVerified?.invoke(CaptchaResult(true, answer)) }
        }
    }
}
