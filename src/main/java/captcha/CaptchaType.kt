package captcha

/**
 * Which captcha a login or sign-up retry answers (app.coroutine.CaptchaLoginCallback and
 * app.coroutine.ConnectWalletViewModel): sent with the captcha's token.
 */
enum class CaptchaType {
    GeeTestCaptcha,
    ReCaptcha
}
