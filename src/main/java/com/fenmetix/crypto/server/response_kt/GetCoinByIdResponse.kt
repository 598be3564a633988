/*
 * Parses the response as one JSON object into a Coin on a background thread and passes it to
 * onResponse on the UI thread; text that isn't a JSON object yields null.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetCoinByIdResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val coin = try {
                JSONObject(pResponse).let(Coin::fromJson)
            } catch (ignored: JSONException) {
                null
            }

            uiThread { onResponse(coin) }
        }
    }

    abstract fun onResponse(pResponse: Coin?)
}
