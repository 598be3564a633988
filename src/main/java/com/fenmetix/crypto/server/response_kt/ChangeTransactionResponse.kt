/*
 * Parses a reply that may carry a "transactions" array and a "portfolios" array on a background
 * thread via doAsync, then hands three flat lists to the abstract onResponse on the UI thread.
 * Each array has its own try block, so a bad element ends only that array's loop and keeps what
 * was parsed before it. A body that is not JSON yields three empty lists. Subclasses implement
 * only the three-list onResponse.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class ChangeTransactionResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            val transactions = ArrayList<TransactionKt>()
            val portfolioItems = ArrayList<PortfolioItem>()
            val portfolios = ArrayList<PortfolioKt>()

            try {
                val response = JSONObject(pResponse)

                if (response.has("transactions")) {
                    try {
                        val arrayTransactions = response.getJSONArray("transactions")

                        for (i in 0 until arrayTransactions.length()) {
                            val transactionJson = arrayTransactions.getJSONObject(i)
                            
                            val transaction = TransactionKt.fromJsonString(transactionJson.toString())
                            // Entries for which TransactionKt.fromJsonString returns null are
                            // dropped silently, so the list can be shorter than the array.
                            transaction?.let { transactions.add(transaction) }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                if (response.has("portfolios")) {
                    try {
                        val arrayPortfolios = response.getJSONArray("portfolios")

                        for (i in 0 until arrayPortfolios.length()) {
                            val portfolioJson = arrayPortfolios.getJSONObject(i)
                            
                            val portfolio = PortfolioKt.fromJsonString(portfolioJson.toString())
                            portfolio?.let { portfolios.add(it) }

                            // Items come from each portfolio's nested "pi" array and go into one
                            // shared list. Two portfolios with three items each give six items in
                            // array order, and no grouping by portfolio is kept.
                            if (portfolioJson.has("pi")) {
                                try {
                                    val arrayPortfolioItems = portfolioJson.getJSONArray("pi")

                                    for (j in 0 until arrayPortfolioItems.length()) {
                                        val portfolioItemJson = arrayPortfolioItems.getJSONObject(j)
                                        
                                        // When the portfolio itself failed to parse, its items are
                                        // still built, with an empty identifier.
                                        val portfolioItem = PortfolioItem.fromJsonString(portfolio?.identifier ?: "", portfolioItemJson.toString())
                                        portfolioItem?.let { portfolioItems.add(portfolioItem) }
                                    }
                                } catch (e: JSONException) {
                                    // A bad "pi" array loses only the rest of this portfolio's
                                    // items, and the outer loop goes on to the next portfolio.
                                    e.printStackTrace()
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(portfolios, portfolioItems, transactions)
            }
        }
    }

    abstract fun onResponse(pPortfolios: List<PortfolioKt>, pPortfolioItems: List<PortfolioItem>, pTransactions: List<TransactionKt>)
}
