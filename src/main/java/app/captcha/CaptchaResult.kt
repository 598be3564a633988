package app.captcha

/**
 * A captcha check's outcome (written from its caller, app.coroutine.ActionSuspendLambda): whether it passed and the
 * answer to send with the retried request.
 */
class CaptchaResult(@JvmField val success: Boolean, @JvmField val data: String?)
