/*
 * Parses the reply for a single portfolio on a background thread and returns the portfolio, its
 * items and its open positions to the subclass on the UI thread. The top-level object is the
 * portfolio itself, with optional "pi" items and "op" open positions. Both nested lists are tagged
 * with the portfolio's identifier.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.OpenPosition
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class GetPortfolioItemsResponse: RequestManager.OnStringResponse() {
    abstract fun onResponse(pPortfolio: PortfolioKt?, pPortfolioItems: List<PortfolioItem>, pOpenPositions: List<OpenPosition>?)

    override fun onResponse(pResponse: String) {
        doAsync {
            var portfolio: PortfolioKt? = null
            val portfolioItems: ArrayList<PortfolioItem> = ArrayList()
            // This stays null rather than empty so the callback can tell a reply without an "op"
            // key apart from one with an empty array.
            var openPositions: ArrayList<OpenPosition>? = null
            try {
                val response = JSONObject(pResponse)
                // The same text is parsed twice: once above to check for the nested keys, and once
                // here by PortfolioKt for the portfolio fields.
                portfolio = PortfolioKt.fromJsonString(pResponse)
                if (response.has("pi")) {
                    val portfolioItemsArray: JSONArray = response.getJSONArray("pi")
                    for (i in 0 until portfolioItemsArray.length()) {
                        val json: String = portfolioItemsArray.getJSONObject(i).toString()
                        val portfolioItem: PortfolioItem? = PortfolioItem.fromJsonString(portfolio?.identifier ?: "", json)
                        if (portfolioItem != null) portfolioItems.add(portfolioItem)

                    }
                }
                if (response.has("op")) {
                    openPositions = ArrayList()
                    val openPositionsArray: JSONArray = response.getJSONArray("op")
                    for (i in 0 until openPositionsArray.length()) {
                        val json: String = openPositionsArray.getJSONObject(i).toString()
                        val openPosition: OpenPosition? = OpenPosition.fromJsonString(portfolio?.identifier ?: "", json)
                        if (openPosition != null) openPositions.add(openPosition)

                    }
                }
            }catch (e: JSONException) {
                // On a JSONException the values built so far are still delivered, so a failure
                // inside "op" leaves a partial, non-null open-position list.
                e.printStackTrace()
            }

            uiThread {
                onResponse(portfolio, portfolioItems, openPositions)
            }
        }
    }
}
