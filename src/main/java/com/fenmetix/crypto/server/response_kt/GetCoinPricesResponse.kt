/*
 * Parses a "prices" object on a background thread into two maps, per-exchange prices keyed by
 * coinId and average Coin prices keyed by identifier. It then passes both to onResponse on the UI
 * thread, average first.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.ExchangePrice
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

abstract class GetCoinPricesResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val byExchange = HashMap<String, ExchangePrice>()
            val avg = HashMap<String, Coin>()

            try {
                // A missing "prices" object throws here, so both maps reach onResponse empty;
                // either inner array may be absent on its own.
                val prices = JSONObject(pResponse).getJSONObject("prices")

                if (prices.has("byExchange")) {
                    val byExchangeJsonArray = prices.getJSONArray("byExchange")
                    val size = byExchangeJsonArray.length()
                    for (i in 0 until size) {
                        val exchangePrice = ExchangePrice.fromJsonString(
                                byExchangeJsonArray.getJSONObject(i).toString()) ?: continue
                        // Entries sharing a coinId overwrite each other, so the last one in the
                        // array wins.
                        byExchange[exchangePrice.coinId] = exchangePrice
                    }
                }

                if (prices.has("average")) {
                    val avgJsonArray = prices.getJSONArray("average")
                    val avgSize = avgJsonArray.length()
                    for (i in 0 until avgSize) {
                        val coin = Coin.fromJson(avgJsonArray.getJSONObject(i)) ?: continue
                        avg[coin.identifier] = coin
                    }
                }
            } catch (e: JSONException) {
                // An error in "byExchange" also skips "average", since both sit in one try.
                e.printStackTrace()
            }

            uiThread { onResponse(avg, byExchange) }
        }
    }

    abstract fun onResponse(pByAverage: Map<String, Coin>,
                            pByExchange: Map<String, ExchangePrice>)
}
