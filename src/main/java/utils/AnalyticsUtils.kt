package utils

import app.common.core.util.EventLogger

/**
 * The wallet swap screen's coin-picker taps logged (SwapWalletActivity): [logEvent] the from coin, [logEventTo] the
 * coin received, each with the params given.
 */
object AnalyticsUtils {
    @JvmStatic
    fun logEvent(event: String, params: Map<String, Any?>?) = log(event, "from", params)

    @JvmStatic
    fun logEventTo(event: String, params: Map<String, Any?>?) = log(event, "to", params)

    private fun log(event: String, side: String, params: Map<String, Any?>?) {
        val all = listOf(EventLogger.Param("side", side)) + params.orEmpty().map { (k, v) -> EventLogger.Param(k, v) }
        EventLogger.logEvent(event, false, *all.toTypedArray())
    }
}
