/*
 * Parses the markets array of a reply object into MarketItem entries on a background thread and
 * delivers them to the abstract onResponse on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models.MarketItem
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetMarketsResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val markets = ArrayList<MarketItem>()

            try {
                val json = JSONObject(pResponse)
                // If the reply lacks a markets array, getJSONArray throws and an empty list is
                // delivered; entries for which MarketItem.fromJson returns null are dropped.
                val marketsJson = json.getJSONArray("markets")
                var i = 0
                val n = marketsJson.length()
                while (i < n) {
                    val pairJson = marketsJson.getJSONObject(i)
                    val pair = MarketItem.fromJson(pairJson)
                    if (pair != null) markets.add(pair)
                    i++
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread { onResponse(markets) }
        }
    }

    abstract fun onResponse(pMarkets: List<MarketItem>)
}
