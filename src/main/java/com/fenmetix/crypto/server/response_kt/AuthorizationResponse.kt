/*
 * Parses the response text into a JSONObject on a background thread and passes it to the subclass
 * on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class AuthorizationResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            // Starts as an empty object, so a parse failure still reaches the callback as an
            // object with no keys rather than null.
            var responseJsonObject = JSONObject()
            try {
                responseJsonObject = JSONObject(pResponse)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(responseJsonObject)
            }
        }
    }

    abstract fun onResponse(pResponse: JSONObject)
}
