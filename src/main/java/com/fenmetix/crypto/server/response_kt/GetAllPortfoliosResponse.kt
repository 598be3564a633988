/*
 * Parses a JSON array of portfolios on a background thread and hands four maps to the abstract
 * onResponse on the UI thread. Each element becomes a PortfolioKt keyed by the string
 * Utils.createOrderString builds from its identifier and orderUI, and its optional "pi" and "op"
 * arrays become PortfolioItem and OpenPosition lists keyed by identifier. JSON errors are logged,
 * not rethrown, so the subclass gets whatever was parsed before them.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.OpenPosition
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

abstract class GetAllPortfoliosResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            // TreeMap keys sort in String order of the order string, not by position in the array.
            val portfolios = TreeMap<String, PortfolioKt>()
            val portfolioItems = HashMap<String, List<PortfolioItem>>()
            val openPositions = HashMap<String, List<OpenPosition>>()
            // Holds the same PortfolioKt objects as portfolios, but only those with isManual set.
            val manualPortfolios = TreeMap<String, PortfolioKt>()

            try {
                // A malformed top-level string or a non-object element ends the whole loop;
                // portfolios read before it are still delivered.
                val array = JSONArray(pResponse)
                val length = array.length()
                for (i in 0 until length) {
                    val json = array.getJSONObject(i)
                    val portfolio = PortfolioKt.fromJsonString(json.toString()) ?: continue
                    val orderString = Utils.createOrderString(portfolio.identifier,
                            portfolio.orderUI)
                    // If two portfolios share an order string, the later one replaces the earlier.
                    portfolios.put(orderString, portfolio)
                    if (portfolio.isManual) {
                        manualPortfolios.put(orderString, portfolio)
                    }

                    // portfolio items
                    try {
                        // A missing "pi" key leaves no entry. A malformed one is caught below and
                        // costs only this portfolio's items, even ones already read, since the
                        // list is stored after its loop.
                        if (json.has("pi")) {
                            val piJsonArray = json.getJSONArray("pi")
                            val pis = ArrayList<PortfolioItem>()
                            val piSize = piJsonArray
                                    .length()
                            for (i2 in 0 until piSize) {
                                val pi = PortfolioItem.fromJsonString(
                                        portfolio.identifier, piJsonArray.getJSONObject(i2).toString())
                                pi?.let { pis.add(it) }
                            }
                            // Empty lists are not stored, so a portfolio with no items has no key
                            // here.
                            if (pis.isNotEmpty()) {
                                portfolioItems.put(portfolio.identifier, pis)
                            }
                        }
                    } catch (ignored: JSONException) {
                        ignored.printStackTrace()
                    }

                    // open positions
                    try {
                        if (json.has("op")) {
                            val opJsonArray = json.getJSONArray("op")
                            val ops = ArrayList<OpenPosition>()
                            val opSize = opJsonArray
                                    .length()
                            for (i2 in 0 until opSize) {
                                val op = OpenPosition.fromJsonString(
                                        portfolio.identifier, opJsonArray.getJSONObject(i2).toString())
                                op?.let { ops.add(it) }
                            }

                            // Same rule as for items: a portfolio with no open positions has no
                            // key in openPositions.
                            if (ops.isNotEmpty()) {
                                openPositions.put(portfolio.identifier, ops)
                            }
                        }
                    } catch (ignored: JSONException) {
                        ignored.printStackTrace()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread { onResponse(portfolios, portfolioItems, openPositions, manualPortfolios) }
        }
    }

    abstract fun onResponse(pPortfolioKts: TreeMap<String, PortfolioKt>,
                            pPortfolioItemsMap: HashMap<String, List<PortfolioItem>>,
                            pOpenPositionsMap: HashMap<String, List<OpenPosition>>,
                            pManualPortfolios: TreeMap<String, PortfolioKt>)
}
