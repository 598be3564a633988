/*
 * Parses the "futures_trades" array of a JSON response into TradeHistory objects on a background
 * thread and hands the list to the abstract onResponse on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.TradeHistory
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetTradeHistoryResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            val tradeHistoryList: ArrayList<TradeHistory> = ArrayList()
            try {
                val jsonObject = JSONObject(pResponse)
                // A missing key or a bad element throws JSONException, and the catch below keeps
                // entries added before it. For example, a failure at index 3 delivers items 0 to
                // 2.
                val jsonArray = jsonObject.getJSONArray("futures_trades")
                (0 until jsonArray.length()).forEach {
                    val jsonObjectChild = jsonArray.getJSONObject(it)
                    TradeHistory.fromJson(jsonObjectChild)?.let {
                        tradeHistoryList.add(it)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread {
                onResponse(tradeHistoryList)
            }
        }
    }

    abstract fun onResponse(pResponse: List<TradeHistory>)
}
