/*
 * Pulls optional "state" and "address" strings out of a JSON reply on a background thread and
 * delivers them together on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GenerateAddressForTransferResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            var state: String? = null
            var address: String? = null

            try {
                val jsonResponse = JSONObject(pResponse)
                if(jsonResponse.has("state")) {
                    state = jsonResponse.getString("state")
                }

                // This key is read only after "state", so a JSONException while reading "state"
                // leaves address null as well; a non-JSON body leaves both null.
                if(jsonResponse.has("address")) {
                    address = jsonResponse.getString("address")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(state, address)
            }
        }
    }

    abstract fun onResponse(state: String?, address: String?)
}
