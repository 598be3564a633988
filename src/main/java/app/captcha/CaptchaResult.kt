package app.captcha

/**
 * A captcha check's outcome (app.coroutine.ActionSuspendLambda): whether it passed and the
 * answer to send with the retried request.
 */
class CaptchaResult(@JvmField val success: Boolean, @JvmField val data: String?)
