package livedata

import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.managers.CoinsManager
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject

/** App-wide live values the home tabs observe. */
object LiveDataHolder {
    /** How often the coin list's prices and the market cap are pushed while a list watches them (ms). */
    const val PUSH_PERIOD_MS = 15_000L

    /** Extra rows the home page adds under its coin lists; a new value re-renders the top coins. */
    val extraData = MutableLiveData<Any?>()

    /**
     * The USD prices of the coins the markets home lists, by coin id, pushed from `v2/coins/prices` while the
     * coins tab watches them; coins the backend does not know are left out of the answer.
     */
    val pricesLiveData: PricePushLiveData<Map<String, Double>> = PricePushLiveData(PUSH_PERIOD_MS) { live ->
        val ids = CoinsManager.getInstance().getCoinsMap().keys.toList()
        if (ids.isNotEmpty()) {
            ApiClient.INSTANCE.postCoinPrices(ids, emptyList(), object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val average = JSONObject(response).optJSONObject("prices")?.optJSONArray("average") ?: return
                    val prices = LinkedHashMap<String, Double>()
                    for (i in 0 until average.length()) {
                        val coin = average.getJSONObject(i)
                        if (coin.has("i") && coin.has("pu")) prices[coin.getString("i")] = coin.getDouble("pu")
                    }
                    live.value = prices
                    updateLiveData.value = System.currentTimeMillis()
                }

                override fun onError(message: String?) {}
            })
        }
    }

    /** The total market cap (USD) pushed from `v2/markets/global` while a list watches it. */
    val marketCapLiveData: PricePushLiveData<Double> = PricePushLiveData(PUSH_PERIOD_MS) { live ->
        ApiClient.INSTANCE.getWithAuthHeaders(ApiClient.BASE_URL + "v2/markets/global", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val json = JSONObject(response)
                if (json.has("marketCap")) live.value = json.getDouble("marketCap")
            }

            override fun onError(message: String?) {}
        })
    }

    /** When the last price push arrived (ms). */
    val updateLiveData = MutableLiveData<Long>()
}
