package app.config

import captcha.CaptchaType

/**
 * Whether the app answers a captcha request of [type] with a check (PortfolioResponseCallback2 kind 6).
 * No remote configuration is served here, so both kinds the app has stay on.
 */
object CaptchaConfig {
    fun isEnabled(type: CaptchaType): Boolean = true
}
