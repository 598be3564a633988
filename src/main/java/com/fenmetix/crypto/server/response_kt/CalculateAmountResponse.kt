/*
 * Reads the 'amount' field of a JSON response off the main thread and reports it to the subclass
 * on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class CalculateAmountResponse: RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            // Stays 0.0 when the text is not a JSON object or has no 'amount' that converts to a
            // number. A failure therefore looks the same as a real zero amount.
            var amount = 0.0
            try {
                val responseJSONObject = JSONObject(pResponse)
                amount = responseJSONObject.getDouble("amount")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(amount)
            }
        }
    }

    abstract fun onResponse(pAmount: Double)

}
