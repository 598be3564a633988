package jl

import android.util.Log

/** Analytics events of the coin details screen (stand-in: written to the log). */
object Analytics {
    class Param(val name: String, val value: Any?)

    @JvmStatic
    fun logEvent(event: String, vararg params: Param) {
        Log.d("Analytics", event + params.joinToString(prefix = " ") { "${it.name}=${it.value}" })
    }

    /** A coin's details were opened from [source] (a list). */
    @JvmStatic
    fun trackCoinOpened(coinId: String?, source: String) = logEvent("coin_opened", Param("coin", coinId), Param("source", source))

    /** An event with one value (e.g. "list_ad" with the ad's network). */
    @JvmStatic
    fun trackEvent(event: String, value: String?) = logEvent(event, Param("value", value))

    /** An event about one coin. */
    @JvmStatic
    fun logEventWithCoin(event: String, coinId: String?) = logEvent(event, Param("coin", coinId))

    @JvmStatic
    fun logBuySellOpened(source: String?, coin: String?, network: String?, connectionId: String?) {
        logEvent("buy_sell_opened", Param("source", source), Param("coin", coin), Param("network", network), Param("connection_id", connectionId))
    }

    /** The ads sheet opened from [source] for a coin. */
    @JvmStatic
    fun logAdsSourceEvent(source: String, coinId: String?) = logEvent("ads_more_opened", Param("source", source), Param("coin", coinId))
}
