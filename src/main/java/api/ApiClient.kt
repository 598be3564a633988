package api

import com.fenmetix.crypto.Constants
import net.api.ResponseCallback
import okhttp3.RequestBody

/**
 * The full-screen chart's requests to the backend, sent through [net.api.ApiClient]: a coin's line and candle
 * charts, a trading pair's candles on its exchange, the pair's current price and a portfolio's value history.
 */
class ApiClient private constructor() {

    /** `{"data":[[time s, USD, BTC, ETH], ...]}` of a coin over a range. */
    fun getChartHistoryPoint(coinId: String, range: Constants.DateRange, callback: ResponseCallback) =
        RequestManager.getLineChartData(coinId, range, callback)

    /** `{"data":[[time s, open, close, high, low, volume], ...]}` of a coin in USD, BTC or ETH. */
    fun getChartHistoryCandle(coinId: String, range: Constants.DateRange, currency: String, callback: ResponseCallback) =
        RequestManager.getCandleChartData(coinId, range, currency, callback)

    /** Candles of a trading pair on its exchange: `{"data":[[time s, open, close, high, low, volume], ...]}`. */
    fun getChartsDataExchange(coin: String?, range: Constants.DateRange, exchange: String?, toCurrency: String?, callback: ResponseCallback) =
        RequestManager.request(
            "${RequestManager.BASE_URL}v2/coin_chart/$coin/exchange?type=${range.type}&exchange=$exchange&toCurrency=$toCurrency",
            RequestManager.Method.GET, callback
        )

    /** A portfolio's value over a period (24h, 1week, ... all); an empty id means all portfolios. */
    fun getPortfolioHistoryPoint(portfolioId: String, interval: String, callback: ResponseCallback) =
        RequestManager.request(
            "${RequestManager.BASE_URL}v2/portfolios/history?portfolioId=$portfolioId&type=$interval",
            RequestManager.Method.GET, callback
        )

    /** Verbs of [request]. */
    enum class RequestMethod { GET, POST }

    /** A request's answer as the trading screen reads it: the body of a success to [onSuccess], anything else to onError. */
    abstract class ApiCallback : ResponseCallback() {
        abstract fun onSuccess(pResponse: String)

        override fun onResponse(response: String) = onSuccess(response)
    }

    /** Headers of the signed-in user's requests. */
    fun getHeaders(): Map<String, String> = net.api.ApiClient.getHeaders()

    /** One request to [url] (the code's own host stands for the backend [net.api.ApiClient.BASE_URL] points at). */
    fun request(url: String, method: RequestMethod, headers: Map<String, String>, body: RequestBody?, callback: ResponseCallback) {
        val target = System.getProperty("api.base.url")?.let { url.replaceFirst(Regex("^https?://[^/]+/"), net.api.ApiClient.BASE_URL) } ?: url
        net.api.ApiClient.INSTANCE.send(target, method.name, headers, body, callback)
    }

    companion object {
        @JvmField
        val instance = ApiClient()
    }
}
