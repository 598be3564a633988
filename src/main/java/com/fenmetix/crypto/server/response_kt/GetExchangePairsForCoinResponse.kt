/*
 * Parses the "pairs" array of a JSON object into ExchangePairs on a background thread and delivers
 * the list, in array order, to onResponse on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.ExchangePairs
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

abstract class GetExchangePairsForCoinResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val exchanges = ArrayList<ExchangePairs>()

            try {
                val json = JSONObject(pResponse)

                // Without "pairs" the list stays empty. A non-object element stops the loop, but
                // elements before it are still delivered, while ones fromJson rejects are just
                // skipped.
                val pairsJsonArray = json.getJSONArray("pairs")
                val size = pairsJsonArray.length()
                for (i in 0 until size) {
                    val priveLia = ExchangePairs.fromJson(pairsJsonArray.getJSONObject(
                            i)) ?: continue
                    exchanges.add(priveLia)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread { onResponse(exchanges) }

        }
    }

    abstract fun onResponse(pExchangePairs: List<ExchangePairs>)
}
