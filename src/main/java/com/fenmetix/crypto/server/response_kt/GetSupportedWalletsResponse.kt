/*
 * Reads the "wallets" array of a JSON response into Exchange objects off the main thread and
 * delivers the list through the abstract onResponse on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.Exchange
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetSupportedWalletsResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            val wallets = ArrayList<Exchange>()
            try {
                val json = JSONObject(pResponse)
                // getJSONArray throws when the key is missing or not an array, so such a response
                // yields an empty list rather than an error.
                val walletsList = json.getJSONArray("wallets")
                (0 until walletsList.length()).forEach {
                    val jsonObject = walletsList.getJSONObject(it)
                    Exchange.fromJson(jsonObject)?.let { wallet ->
                        wallets.add(wallet)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread {
                onResponse(wallets)
            }
        }
    }

    abstract fun onResponse(pWallets: List<Exchange>)
}
