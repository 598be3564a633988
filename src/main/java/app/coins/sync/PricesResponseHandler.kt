/*
 * A response callback for price data, with its parsing branch chosen by kind. For kind 0 it parses
 * the "prices" object on the IO dispatcher. The "byExchange" entries become ExchangePrice values
 * keyed by coinId, and the "average" entries become Coin values keyed by identifier. SaveMapsJob
 * then runs on the main dispatcher with both maps. Any other kind hands the raw response to
 * PricesSyncCoroutine in an IO coroutine. onResponse is final, so subclasses can't override this
 * dispatch; they only implement onPricesLoaded and onGasPricesLoaded.
 */
package app.coins.sync

import net.api.ResponseCallback
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.ExchangePrice
import com.fenmetix.crypto.models_kt.GasPrices
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

abstract class PricesResponseHandler(
   val gson: Gson,
   val kind: Int
) : ResponseCallback() {

    abstract fun onPricesLoaded(
        coins: HashMap<String,Coin>?,
        coinExchangePrices: HashMap<String,ExchangePrice>?,
    )

    abstract fun onGasPricesLoaded(gasPrices: GasPrices?)

    final override fun onResponse(pResponse: String) {
        when(kind) {
            // prices
            0 -> {
                // A new CoroutineScope is made for each response, so the work is not tied to any
                // lifecycle and is never cancelled with one.
                CoroutineScope(Dispatchers.IO).launch {
                    val coinExchangePrices = HashMap<String, ExchangePrice>()
                    val coins = HashMap<String, Coin>()
                    try {
                        val pricesJsonObject = JSONObject(pResponse).getJSONObject("prices")
                        // "byExchange" and "average" are both optional. A missing "prices" object
                        // throws and leaves both maps empty.
                        val hasExchangePrices = pricesJsonObject.has("byExchange")
                        if (hasExchangePrices) {
                            val exchangeJsonArray = pricesJsonObject.getJSONArray("byExchange")
                            for (i in 0 until exchangeJsonArray.length()) {
                                val coinExchangePrice = (gson).fromJson(
                                    exchangeJsonArray.getJSONObject(i).toString(),
                                    ExchangePrice::class.java
                                )
                                // Null results are skipped. A repeated coinId overwrites the
                                // earlier entry, so the last one wins.
                                if (coinExchangePrice != null) {
                                    coinExchangePrices[coinExchangePrice.coinId] = coinExchangePrice
                                }
                            }
                        }
                        if (pricesJsonObject.has("average")) {
                            val jsonArr = pricesJsonObject.getJSONArray("average")
                            for (i in 0 until jsonArr.length()) {
                                val coinPrice = Coin.fromJson(jsonArr.getJSONObject(i))
                                // Coin.fromJson can return null, which is skipped; repeated
                                // identifiers keep the last one.
                                if (coinPrice != null) {
                                    coins[coinPrice.identifier] = coinPrice
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) {
                        // The fourth argument is null, and invokeSuspend is called directly with
                        // Unit while on the main thread.
                        SaveMapsJob(this@PricesResponseHandler, coins, coinExchangePrices, null).invokeSuspend(Unit)
                    }
                }
            }
            else -> {
                CoroutineScope(Dispatchers.IO).launch {
                    PricesSyncCoroutine(this@PricesResponseHandler, pResponse)
                }
            }
        }
    }
}
