/*
 * Builds one portfolio, its items and its open positions from a single JSON reply on a background
 * thread, then passes them to the abstract onResponse on the UI thread. The whole body is parsed
 * as the portfolio. The same object's "pi" and "op" arrays supply the children, each tagged with
 * the portfolio's identifier, or with an empty one if the portfolio parse returned null.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.OpenPosition
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class EditPortfolioResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            var portfolio: PortfolioKt? = null
            val portfolioItems = ArrayList<PortfolioItem>()
            // Stays null when the reply has no "op" key, and becomes an empty list when "op" is
            // present but empty, so callers can tell the two apart.
            var openPositions: ArrayList<OpenPosition>? = null

            try {
                val json = JSONObject(pResponse)
                portfolio = PortfolioKt.fromJsonString(pResponse)

                if (json.has("pi")) {
                    val jsonArrayItems = json.getJSONArray("pi")

                    for (i in 0 until jsonArrayItems.length()) {
                        val jsonPortfolioItem = jsonArrayItems.getJSONObject(i).toString()

                        val portfolioItem = PortfolioItem.fromJsonString(portfolio?.identifier ?: "", jsonPortfolioItem)
                        portfolioItem?.let { portfolioItems.add(it) }
                    }
                }

                if (json.has("op")) {
                    openPositions = ArrayList()

                    val jsonArray = json.getJSONArray("op")

                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i).toString()
                        val openPosition = OpenPosition.fromJsonString(portfolio?.identifier ?: "", jsonObject)
                        openPosition?.let { openPositions.add(it) }
                    }
                }
            } catch (e: JSONException) {
                // One try covers every step, so an error in the "pi" loop skips the "op" array
                // entirely.
                e.printStackTrace()
            }

            uiThread {
                onResponse(portfolio, portfolioItems, openPositions)
            }
        }
    }

    abstract fun onResponse(pPortfolio: PortfolioKt?, pPortfolioItems: List<PortfolioItem>, pOpenPositions: List<OpenPosition>?)
}
