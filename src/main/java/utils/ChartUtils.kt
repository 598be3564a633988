package utils

/** Which chart a coin's screens draw. */
object ChartUtils {
    /** Candles for a coin the user switched to the candle chart (the coin info tab's chart-type toggle), else a line. */
    @JvmStatic
    fun hasCandleChart(coinId: String?): Boolean = coinId != null && AppPreferences.isCandleChart(coinId)
}
