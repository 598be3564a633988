/*
 * Re-sends an email login or signup with a solved captcha token; kind picks both the request and
 * the captcha type, and the stored account and password are passed unchanged.
 */
package app.coroutine

import captcha.CaptchaType

/**
 * Resubmits a login or signup with the captcha result; [kind] selects
 * the request and the captcha type.
 */
internal class CaptchaLoginCallback(
    private val owner: ConnectWalletViewModel,
    private val account: String,
    private val password: String,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(token: String) {
        // Kinds 0 and 3 behave alike; kind 5, from the signup failure path, hits else as a GeeTest
        // signup.
        when (kind) {
            0 -> owner.loginWithEmail(CaptchaType.GeeTestCaptcha, token, account, password)
            1 -> owner.signUpWithEmail(CaptchaType.ReCaptcha, token, account, password)
            2 -> owner.loginWithEmail(CaptchaType.ReCaptcha, token, account, password)
            3 -> owner.loginWithEmail(CaptchaType.GeeTestCaptcha, token, account, password)
            4 -> owner.signUpWithEmail(CaptchaType.GeeTestCaptcha, token, account, password)
            else -> owner.signUpWithEmail(CaptchaType.GeeTestCaptcha, token, account, password)
        }
    }
}
