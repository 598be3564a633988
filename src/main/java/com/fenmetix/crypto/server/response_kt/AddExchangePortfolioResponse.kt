/*
 * Parses a JSON array of portfolio entries off the main thread into three lists: portfolios, their
 * items and their open positions. It then hands the lists to the subclass's onResponse on the UI
 * thread. Each entry is parsed as a portfolio first, and only then are its 'pi' and 'op' arrays
 * read, each element tagged with that portfolio's identifier. A JSONException stops parsing where
 * it occurs but keeps what was collected, so the callback may get partial lists.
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

abstract class AddExchangePortfolioResponse: RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            val portfolios = ArrayList<PortfolioKt>()
            val portfolioItems = ArrayList<PortfolioItem>()
            // Stays null unless some parsed portfolio entry has an 'op' key. An 'op' key holding
            // an empty array gives an empty list, not null.
            var openPositions: ArrayList<OpenPosition>? = null
            try {
                val root = JSONArray(pResponse)
                // For example, two valid entries where only the second has an 'op' array with
                // three valid positions give two portfolios and one list of three positions.
                for (i in 0 until root.length()) {
                    val entry = root[i] as JSONObject
                    // Parse portfolio
                    val portfolio = PortfolioKt.fromJsonString(entry.toString())
                    // A null result skips the whole entry, so its 'pi' and 'op' arrays are ignored
                    // too.
                    portfolio?.let {
                        portfolios.add(it)

                        // Parse portfolio items
                        if (entry.has("pi")) {
                            val itemsArray = entry.getJSONArray("pi")
                            for (itemIndex in 0 until itemsArray.length()) {
                                // Items that fail to parse are dropped, and the rest keep their
                                // array order.
                                PortfolioItem.fromJsonString(
                                    portfolio.identifier,
                                    itemsArray.getJSONObject(itemIndex).toString())
                                    ?.let { portfolioItems.add(it) }
                            }
                        }
                        // Parse open positions
                        if (entry.has("op")) {
                            // The list is created for the first entry with "op" and shared by the
                            // rest, so the positions of every such entry are kept.
                            if (openPositions == null) openPositions = ArrayList()
                            val opArray = entry.getJSONArray("op")
                            for (itemIndex in 0 until opArray.length()) {
                                OpenPosition.fromJsonString(
                                    portfolio.identifier,
                                    opArray.getJSONObject(itemIndex).toString())
                                    ?.let { openPositions?.add(it) }
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Runs even after a parse error and delivers whatever was gathered before it.
            uiThread {
                onResponse(portfolios, portfolioItems, openPositions)
            }
        }
    }

    abstract fun onResponse(pPortfolios: List<PortfolioKt>, pPortfolioItems: List<PortfolioItem>, pOpenPositions: List<OpenPosition>?)

}
