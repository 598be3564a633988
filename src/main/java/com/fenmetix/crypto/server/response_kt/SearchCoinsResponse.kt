/*
 * Parses a coin search reply, an object with a "coins" array, into Coin models off the main thread
 * and passes the list to the subclass on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class SearchCoinsResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            var coinsList: ArrayList<Coin> = ArrayList()
            try {
                val jsonObj = JSONObject(pResponse)
                val coinsArray = jsonObj.getJSONArray("coins")
                for (i in 0 until coinsArray.length()) {
                    val jsonCoinObj = coinsArray.getJSONObject(i)
                    val coin = Coin.fromJson(jsonCoinObj)
                    // Entries for which Coin.fromJson returns null are skipped, so the list can be
                    // shorter than the array.
                    if (coin != null) coinsList.add(coin)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(coinsList)
            }
        }
    }

    abstract fun onResponse(pResponse: ArrayList<Coin>)
}
