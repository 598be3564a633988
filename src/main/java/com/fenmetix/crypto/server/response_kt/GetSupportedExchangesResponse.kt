/*
 * Extracts the "exchanges" array from a JSON object, maps each entry through Exchange.fromJson in
 * the background, and reports the list on the UI thread. Entries mapping to null are dropped.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.Exchange
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetSupportedExchangesResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val options = ArrayList<Exchange>()
            try {
                // The body must be an object, not a bare array. A missing "exchanges" key throws,
                // which is caught below and produces an empty list.
                val jsonArray = JSONObject(pResponse).getJSONArray("exchanges")
                for (i in 0 until jsonArray.length()) {
                    val json = jsonArray.getJSONObject(i)
                    val exchange = Exchange.fromJson(json)
                    exchange?.let { options.add(it) }
                }

            } catch (e: JSONException) {
                // Exchanges parsed before an error remain in the list passed to the callback.
                e.printStackTrace()
            }
            uiThread { onResponse(options) }
        }
    }

    abstract fun onResponse(pExchanges: List<Exchange>)
}
