package app.captcha

import captcha.CaptchaType

/** Which request key a captcha answer goes under (EditUsernameViewModel). */
object CaptchaTypeUtils {
    fun isReCaptcha(type: CaptchaType): Boolean = type == CaptchaType.ReCaptcha

    fun isGeeTest(type: CaptchaType): Boolean = type == CaptchaType.GeeTestCaptcha
}
