/*
 * Parses a reply holding a "portfolios" array into two flat lists in the background and calls the
 * subclass on the UI thread. One list holds the portfolios, and the other holds every item nested
 * under each portfolio's "pi" array. Items are not grouped by portfolio; each one carries its
 * parent's identifier instead.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class GetPlatformPortfoliosResponse: RequestManager.OnStringResponse() {
    abstract fun onResponse(pPortfolios: List<PortfolioKt>, pPortfolioItems: List<PortfolioItem>)
    override fun onResponse(pResponse: String) {
        doAsync {
            val portfoliosList: ArrayList<PortfolioKt> = ArrayList()
            val portfolioItemsList: ArrayList<PortfolioItem> = ArrayList()
            try {
                val portfoliosArray: JSONArray = JSONObject(pResponse).getJSONArray("portfolios")
                for (i in 0 until portfoliosArray.length()) {
                    val portfolioItem: JSONObject = portfoliosArray.getJSONObject(i)
                    val portfolio: PortfolioKt? = PortfolioKt.fromJsonString(portfolioItem.toString())
                    if (portfolio != null) portfoliosList.add(portfolio)
                    // Because of the nested try, a malformed "pi" array loses only that
                    // portfolio's remaining items, and the outer loop moves on to the next
                    // portfolio.
                    if (portfolioItem.has("pi")) {
                        try {
                            val piArray: JSONArray = portfolioItem.getJSONArray("pi")
                            for (j in 0 until piArray.length()) {
                                val pi: JSONObject = piArray.getJSONObject(j)
                                // The parent identifier links each item to its portfolio. When the
                                // portfolio itself failed to parse, its items are still read,
                                // using the fallback identifier.
                                val portfolioItem1 = PortfolioItem.fromJsonString(portfolio?.identifier ?: "", pi.toString())
                                if (portfolioItem1 != null) portfolioItemsList.add(portfolioItem1)
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(portfoliosList, portfolioItemsList)
            }
        }
    }
}
