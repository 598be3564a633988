/*
 * Turns a captcha result into a username update: the payload, which must be a String, goes to
 * updateUsername with the stored username, as ReCaptcha for kind 0 and GeeTest otherwise.
 */
package profile.username

import captcha.CaptchaType

class CaptchaCallback(
    private val viewModel: EditUsernameViewModel,
    private val username: String,
    private val captchaType: Int
) : (Any) -> Unit {
    override fun invoke(data: Any) {
        when (captchaType) {
            0 -> viewModel.updateUsername(CaptchaType.ReCaptcha, data as String, username)
            1 -> viewModel.updateUsername(
                CaptchaType.GeeTestCaptcha,
                data as String, username
            )

            else -> viewModel.updateUsername(CaptchaType.GeeTestCaptcha, data as String, username)
        }
    }
}
