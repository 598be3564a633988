/*
 * Turns a JSON array into PortfolioVsMarket models on a background thread. Elements that parse to
 * null are dropped, and the list is handed to the subclass on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.PortfolioVsMarket
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray

abstract class GetPortfolioVsMarketChartResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val list = ArrayList<PortfolioVsMarket>()
            // Nothing here catches a JSONException, so a body that is not an array ends the task
            // before the callback runs.
            val jsonArray = JSONArray(pResponse)
            for (i in 0 until jsonArray.length()) {
                // Each element is serialized back to text because fromJsonString takes a string,
                // not a JSONObject.
                val historiesString = jsonArray.getJSONObject(i).toString()
                val portfolioVsMarket = PortfolioVsMarket.fromJsonString(historiesString)
                portfolioVsMarket?.let { list.add(it) }
            }

            uiThread { onResponse(list) }
        }
    }

    abstract fun onResponse(pPortfolioVsMarketList: List<PortfolioVsMarket>)
}
