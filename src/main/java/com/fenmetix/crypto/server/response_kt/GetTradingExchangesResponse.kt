/*
 * Splits a JSON response into connected and not-connected TradingExchange lists on a background
 * thread, then passes both to the abstract onResponse on the UI thread. Each list comes from its
 * own key, and an absent key leaves that list empty.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.TradingExchange
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class GetTradingExchangesResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            val connectedExchanges = ArrayList<TradingExchange>()
            val notConnectedExchanges = ArrayList<TradingExchange>()
            try {
                // optJSONArray returns null when the key is missing or not an array, and the empty
                // JSONArray substitute lets the loop run zero times instead of failing.
                var jsonArray = JSONObject(pResponse).optJSONArray("connected")
                if (jsonArray == null) jsonArray = JSONArray()
                (0 until jsonArray.length()).forEach {
                    val jsonObject = jsonArray.getJSONObject(it)
                    TradingExchange.fromJson(jsonObject)?.let {
                        connectedExchanges.add(it)
                    }
                }
                // The body is parsed a second time here. A JSONException in the connected loop
                // skips this block entirely, leaving notConnectedExchanges empty.
                jsonArray = JSONObject(pResponse).optJSONArray("notConnected")
                if (jsonArray == null) jsonArray = JSONArray()
                (0 until jsonArray.length()).forEach {
                    val jsonObject = jsonArray.getJSONObject(it)
                    TradingExchange.fromJson(jsonObject)?.let {
                        notConnectedExchanges.add(it)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread {
                onResponse(connectedExchanges, notConnectedExchanges)
            }
        }
    }

    abstract fun onResponse(pConnectedExchanges: List<TradingExchange>, pNotConnectedExchanges: List<TradingExchange>)
}
