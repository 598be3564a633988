/*
 * Builds a TickersInfo from a JSON response off the main thread and delivers it on the UI thread,
 * substituting a default TickersInfo when parsing fails.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.TickersInfo
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetTickersInfoResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            var tickerInfo: TickersInfo? = null
            try {
                // Parsing and then re-serializing checks that the body is a JSON object before
                // fromJsonString sees it.
                val responseObject = JSONObject(pResponse).toString()
                tickerInfo = TickersInfo.fromJsonString(responseObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(tickerInfo ?: TickersInfo())
            }
        }
    }

    abstract fun onResponse(pTickersInfo: TickersInfo)
}
