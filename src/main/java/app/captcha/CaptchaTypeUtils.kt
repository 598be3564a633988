package app.captcha

import captcha.CaptchaType

/** Written from its caller (EditUsernameViewModel): which request key a captcha answer goes under. */
object CaptchaTypeUtils {
    fun isReCaptcha(type: CaptchaType): Boolean = type == CaptchaType.ReCaptcha

    fun isGeeTest(type: CaptchaType): Boolean = type == CaptchaType.GeeTestCaptcha
}
