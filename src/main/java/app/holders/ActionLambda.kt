/*
 * Packs several no-argument actions on a BaseActivity into one function object, picked by the kind
 * given at construction; invoke switches on kind and returns Unit for every kind except 0.
 */
package app.holders

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences

class ActionLambda(
    private val host: BaseActivity,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            // Kind 0 is the only branch with a real result: the host's back-press answer.
            0 -> host.isBackPressAllowed()
            1 -> {
                host.onAfterInject()
                Unit
            }
            2 -> {
                AnalyticsTracker.dispatchEvent(
                    "ai_settings",
                    false,
                    true,
                    false,
                    AnalyticsParam("status", "disabled")
                )
                // The disable event is sent before the flag is written, and apply saves in the
                // background; the host is then told through onInjected.
                AppPreferences.preferences
                    .edit()
                    .putBoolean("key_fenmetix_ai_enabled", false)
                    .apply()
                host.onInjected()
                Unit
            }
            else -> {
                // Every kind besides 0, 1 and 2 lands here; fullscreen hosts only call onLoaded
                // and send no ai_clicked event.
                if (host.isFullscreen) {
                    host.onLoaded()
                } else {
                    val pageName = host.javaClass.simpleName
                    AnalyticsTracker.dispatchEvent(
                        "ai_clicked",
                        false,
                        true,
                        false,
                        AnalyticsParam("page", pageName)
                    )
                }
                Unit
            }
        }
    }
}
