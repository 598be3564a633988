package api

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models.PriveLia
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/** The coin info tab's requests to the backend, sent through [ApiClient]. */
object RequestManager {
    enum class Method { GET, POST, PUT, DELETE }

    @JvmField
    val BASE_URL: String = ApiClient.BASE_URL

    @JvmStatic
    fun request(url: String, method: Method, callback: ResponseCallback) {
        ApiClient.INSTANCE.send(url, method.name, ApiClient.getHeaders(), null, callback)
    }

    /** Line chart points of a coin over a range: `{"data":[[time s, USD, BTC, ETH], ...]}`. */
    @JvmStatic
    fun getLineChartData(coinId: String, range: Constants.DateRange, callback: ResponseCallback) {
        request("${BASE_URL}v2/coin_chart/$coinId?type=${range.type}", Method.GET, callback)
    }

    /** Candles of a coin over a range in USD, BTC or ETH: `{"data":[[time s, open, close, high, low, volume], ...]}`. */
    @JvmStatic
    fun getCandleChartData(coinId: String, range: Constants.DateRange, currency: String, callback: ResponseCallback) {
        request("${BASE_URL}v2/coin_chart/$coinId/candle?type=${range.type}&currency=$currency", Method.GET, callback)
    }

    /** Prices of coins (by id) and of trading pairs on their exchanges: `{"prices":[ExchangePrice...]}`. */
    @JvmStatic
    fun getExchangePrices(coinIds: List<String>, pairs: List<PriveLia>, callback: ResponseCallback) {
        val body = JSONObject()
            .put("coinIds", JSONArray(coinIds))
            .put("pairs", JSONArray(pairs.map {
                JSONObject().put("coin", it.coin).put("exchange", it.exchange).put("toCurrency", it.toCurrency)
            }))
        ApiClient.INSTANCE.send("${BASE_URL}v2/coins/exchange-prices", "POST", ApiClient.getHeaders(),
            body.toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE), callback)
    }
}
