/*
 * Parses a response body into two lists of TradePortfolio on a background thread: one from the
 * "exchanges" array and one from the "wallets" array. It then hands both lists to the abstract
 * two-list onResponse on the UI thread, and subclasses implement only that callback.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.TradePortfolio
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetSupportedPortfoliosForTransferResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            val exchanges = ArrayList<TradePortfolio>()
            val wallets = ArrayList<TradePortfolio>()
            // Both arrays share one try block, so a JSONException inside the exchanges array also
            // leaves wallets empty, while exchange entries already added are still delivered.
            try {
                val json = JSONObject(pResponse)
                if (json.has("exchanges")) {
                    val jsonArray = json.getJSONArray("exchanges")
                    (0 until jsonArray.length()).forEach {
                        val jsonObject = jsonArray.getJSONObject(it)
                        // Entries for which fromJson returns null are dropped instead of ending
                        // the loop.
                        TradePortfolio.fromJson("exchange", jsonObject)?.let { portfolio ->
                            exchanges.add(portfolio)
                        }
                    }
                }
                if (json.has("wallets")) {
                    val jsonArray = json.getJSONArray("wallets")
                    (0 until jsonArray.length()).forEach {
                        val jsonObject = jsonArray.getJSONObject(it)
                        TradePortfolio.fromJson("wallet", jsonObject)?.let { portfolio ->
                            wallets.add(portfolio)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread {
                onResponse(exchanges, wallets)
            }
        }
    }

    abstract fun onResponse(pExchanges: List<TradePortfolio>, pWallets: List<TradePortfolio>)
}
