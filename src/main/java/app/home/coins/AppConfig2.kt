package app.home.coins

import app.coins.dto.CurrencyModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import io.realm.Realm
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * TEMP home_markets_news: app/home/coins/AppConfig2.kt stays in src/pending (coin-list paging,
 * filters, TaskRunnable). What the start path calls: [loadCoins] fetches the full coin list
 * (v2/coins?limit=0, as fetchCoinsFromServer does) and stores it in Realm. [createFiatCoin] (for
 * PriveLia.createAverage, which names it currencyFor) is the pending file's.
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

    fun createFiatCoin(pCurrency: CurrencyModel): Coin {
        val symbol = pCurrency.symbol
        val coin = Coin("FiatCoin" + symbol)
        coin.name = symbol
        coin.symbol = symbol
        coin.iconUrl = pCurrency.icon
        // The fiat price is the reciprocal of its rate: a rate of 0.5 gives priceUsd 2.0. A rate
        // of 0 gives Infinity.
        coin.priceUsd = 1 / UserSettings.get().getRate(symbol)
        coin.priceBtc = coin.priceUsd * UserSettings.get().getRate("BTC")
        coin.isFakeCoin = true
        coin.isCurrency = true
        coin.marketCapUsd = 0.0
        coin.setPercentChange1h(0.0)
        coin.percentChange7D = 0.0
        coin.percentChange24H = 0.0
        return coin
    }
}
