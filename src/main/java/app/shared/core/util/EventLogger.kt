package app.shared.core.util

import app.analytics.AnalyticsTracker

/** Events of the PIN screen, handed to the app's AnalyticsTracker. */
object EventLogger {

    fun logEvent(event: String, sendToBackend: Boolean) = AnalyticsTracker.dispatchEvent(event, sendToBackend)

    fun logWrongPin() = AnalyticsTracker.dispatchEvent("coin_send_wrong_pin")
}
