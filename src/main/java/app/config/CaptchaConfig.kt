package app.config

import captcha.CaptchaType

/**
 * Written from its caller (PortfolioResponseCallback2 kind 6): whether the app answers a captcha request of [type]
 * with a check. No remote configuration is served here, so both kinds the app has stay on.
 */
object CaptchaConfig {
    fun isEnabled(type: CaptchaType): Boolean = true
}
