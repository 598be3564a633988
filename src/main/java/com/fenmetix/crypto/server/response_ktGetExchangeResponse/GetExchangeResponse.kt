/*
 * Parses the "exchange" object of a reply into an Exchange in the background and delivers it on
 * the UI thread.
 */
package com.fenmetix.crypto.server.response_ktGetExchangeResponse

import com.fenmetix.crypto.models.Exchange
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetExchangeResponse : RequestManager.OnStringResponse() {

    abstract fun onResponse(pExchange: Exchange)

    override fun onResponse(pResponse: String) {
        doAsync {
            var exchange: Exchange
            // This default instance is delivered when the reply or its "exchange" key throws a
            // JSONException.
            exchange = Exchange()
            try {
                val jObject = JSONObject(pResponse)
                exchange = Exchange.fromJson(jObject.getJSONObject("exchange"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(exchange)
            }
        }
    }
}
