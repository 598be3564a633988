/*
 * Splits a JSON object into three lists of TradePortfolio on a background thread, one each for the
 * "csWallets", "exchanges" and "wallets" arrays, and passes them to onResponse on the UI thread.
 * Each entry is built by TradePortfolio.fromJson with a fixed type string naming its source array,
 * and entries it rejects are left out.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.TradePortfolio
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

abstract class GetFiatCryptoDepositPortfoliosResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val csWallets = ArrayList<TradePortfolio>()
            val exchanges = ArrayList<TradePortfolio>()
            val wallets = ArrayList<TradePortfolio>()

            try {
                val json = JSONObject(pResponse)
                // Each of the three arrays is optional; a missing key just leaves its list empty.
                if (json.has("csWallets")) {
                    val walletsArr = json.getJSONArray("csWallets")
                    val walletsSize = walletsArr.length()
                    for (i in 0 until walletsSize) {
                        // The first argument differs per array ("cs_wallet", "exchange",
                        // "wallet"), so fromJson is told which array the entry came from.
                        val portfolio = TradePortfolio.fromJson("cs_wallet",
                                walletsArr.getJSONObject(i))
                        portfolio?.let { csWallets.add(it) }
                    }
                }

                if (json.has("exchanges")) {
                    val exchangeArr = json.getJSONArray("exchanges")
                    val exchangeSize = exchangeArr.length()
                    for (i in 0 until exchangeSize) {
                        val portfolio = TradePortfolio.fromJson("exchange",
                                exchangeArr.getJSONObject(i))
                        portfolio?.let { exchanges.add(it) }
                    }
                }

                if (json.has("wallets")) {
                    val bankWalletsArr = json.getJSONArray("wallets")
                    val bankWalletsSize = bankWalletsArr.length()
                    for (i in 0 until bankWalletsSize) {
                        val portfolio = TradePortfolio.fromJson("wallet",
                                bankWalletsArr.getJSONObject(i))
                        portfolio?.let { wallets.add(it) }
                    }
                }
            } catch (e: JSONException) {
                // One try covers all three arrays, so an error in "csWallets" also leaves
                // "exchanges" and "wallets" empty, and an error in "exchanges" leaves "wallets"
                // empty.
                e.printStackTrace()
            }

            uiThread { onResponse(csWallets, exchanges, wallets) }
        }
    }

    abstract fun onResponse(pCsWallets: List<TradePortfolio>,
                            pExchanges: List<TradePortfolio>,
                            pWallets: List<TradePortfolio>)
}
