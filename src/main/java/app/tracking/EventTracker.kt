package app.tracking

import app.analytics.AnalyticsTracker
import chart.model.ChartPeriod
import chart.model.ChartType
import chart.model.CoinChartData
import chart.model.CoinChartDataModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * The coin overview's event reporting (CoinDetailViewModel takes it,
 * the chart loaders hand it to the chart callback with the coin and the range): each report goes
 * to the app's analytics as a coin-page action.
 */
class EventTracker {
    /** Reports a chart of [coinId] shown over [period]. */
    fun chartShown(coinId: String?, period: ChartPeriod) {
        AnalyticsTracker.trackCdAction("chart_" + period.name.lowercase(), coinId)
    }

    // What fenmetix.callbacks.PortfolioChartCallback asks of the view model's
    // repository (this tracker stands in its place in ChartDataFetcher): the reader and the mapper of a
    // chart answer.

    /** Reads the chart answer. */
    val gson = Gson()

    /** Maps the chart answer's rows. */
    val mapper: EventTracker get() = this

    /**
     * The rows of v2/coin_chart/{id} (`[time s, USD, BTC, ETH]`) as the coin's chart points: the time and the
     * prices by currency.
     */
    fun mapLineChart(rows: List<JsonArray>?, coinId: String, period: ChartPeriod, type: ChartType, formatted: Boolean): CoinChartDataModel {
        val points = rows.orEmpty().map { row ->
            val prices = HashMap<String, Double>()
            CURRENCIES.forEachIndexed { k, currency -> if (row.size() > k + 1) prices[currency] = row[k + 1].asDouble }
            CoinChartData(row[0].asLong, null, prices, type)
        }
        return CoinChartDataModel(period.value, coinId, points)
    }

    /** The callback's other modes: the answer mapped the same way. */
    fun handleChartResponse(continuation: Continuation<Any?>, response: String, period: ChartPeriod, coinId: String, formatted: Boolean) {
        val dto = gson.fromJson(response, chart.model.CoinLineChartDTO::class.java)
        continuation.resume(mapLineChart(dto.entries, coinId, period, ChartType.LINE, formatted))
    }

    /**
     * The candles of a trading pair ([coin] quoted in [toCurrency] on [exchange]) over [period]
     * (v2/coin_chart/{coin}/exchange), or of the coin itself without an exchange (v2/coin_chart/{id}/candle):
     * each row's open, close, high and low by name.
     */
    suspend fun fetchCoinChart(coinId: String?, coin: String?, period: ChartPeriod, toCurrency: String?, exchange: String?): CoinChartDataModel =
        kotlin.coroutines.suspendCoroutine { cont ->
            val range = app.callbacks2.CoinDetailViewModel.rangeOf(period)
            val callback = object : net.api.ResponseCallback() {
                override fun onResponse(response: String) {
                    val rows = gson.fromJson(response, chart.model.CoinLineChartDTO::class.java).entries
                    cont.resume(CoinChartDataModel(period.value, coinId, rows.orEmpty().map { row ->
                        val prices = HashMap<String, Double>()
                        CANDLE_KEYS.forEachIndexed { k, key -> prices[key] = row[k + 1].asDouble }
                        CoinChartData(row[0].asLong, null, prices, ChartType.CANDLE)
                    }))
                }

                override fun onError(error: String?) = cont.resumeWith(Result.failure(IllegalArgumentException(error)))
            }
            // without an exchange: the coin's own candles in [toCurrency] (CandleChartLoader)
            if (exchange == null) api.ApiClient.instance.getChartHistoryCandle(coinId ?: "", range, toCurrency ?: "USD", callback)
            else api.ApiClient.instance.getChartsDataExchange(coin, range, exchange, toCurrency, callback)
        }

    private companion object {
        val CANDLE_KEYS = listOf("open", "close", "high", "low")
        val CURRENCIES = listOf("USD", "BTC", "ETH")
    }
}
