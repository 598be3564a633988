package app.common.core.util

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker

/** Events of the fiat purchase and PIN screens, handed to the app's AnalyticsTracker with their properties. */
object EventLogger {

    class Param(val name: String, val value: Any?)

    @JvmStatic
    fun logEvent(event: String, sendToBackend: Boolean, vararg params: Param) =
        AnalyticsTracker.dispatchEvent(event, sendToBackend, true, false, *params.map { AnalyticsParam(it.name, it.value) }.toTypedArray())

    fun logWrongPin() = AnalyticsTracker.dispatchEvent("coin_send_wrong_pin")
}
