package app.home.coins

import com.fenmetix.crypto.models.Coin
import io.realm.Realm
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * TEMP home_markets_news: app/home/coins/AppConfig2.kt stays in src/pending (coin-list paging,
 * filters, TaskRunnable). What the start path calls: [loadCoins] fetches the full coin list
 * (v2/coins?limit=0, as fetchCoinsFromServer does) and stores it in Realm.
 */
object AppConfig2 {

    fun loadCoins(callback: CoinsCallback?) {
        ApiClient.instance.get(ApiClient.baseUrl + "v2/coins?limit=0", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val array = JSONObject(response).getJSONArray("coins")
                val coins = (0 until array.length()).map { Coin.fromJson(array.getJSONObject(it)) }
                Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(coins) }
                callback?.onSuccess()
            }

            override fun onError(error: String?) {
                callback?.onError()
            }
        })
    }
}
