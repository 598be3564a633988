/*
 * Parses a JSON array of ICO base currencies on a background thread with Anko's doAsync, building
 * a Coin from each element through Coin.fromIcoJson, and delivers the list to the abstract
 * onResponse on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException

abstract class GetIcoBaseCurrenciesResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val currencies = ArrayList<Coin>()

            try {
                val currenciesJson = JSONArray(pResponse)

                var i = 0
                val n = currenciesJson.length()
                while (i < n) {
                    val json = currenciesJson.getJSONObject(i)
                    val currency = Coin.fromIcoJson(json)
                    // Elements for which fromIcoJson returns null are skipped; after a
                    // JSONException, the coins parsed so far are still delivered.
                    if (currency != null) currencies.add(currency)
                    i++
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread { onResponse(currencies) }
        }
    }

    abstract fun onResponse(pCurrencies: List<Coin>)
}
