/*
 * Reads "state" and "address" from a deposit-address reply in the background and hands both to the
 * abstract onResponse on the UI thread, passing null for any key the reply lacks.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GenerateDepositAddressResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            var state: String? = null
            var address : String? = null

            try {
                // If the body is not valid JSON, the constructor throws here and both values stay
                // null.
                val response = JSONObject(pResponse)

                if (response.has("state")) {
                    state = response.getString("state")
                }

                if (response.has("address")) {
                    address = response.getString("address")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(state, address)
            }
        }
    }

    abstract fun onResponse(state: String?, address : String?)
}
