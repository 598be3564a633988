/*
 * Reads the "support" flag from a JSON reply on a background thread and reports it on the UI
 * thread; a non-JSON body or a missing or non-boolean "support" value reports false.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class CheckSupportForFiatCrypto : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            var isSupport = false

            try {
                val object_ = JSONObject(pResponse)

                isSupport = object_.getBoolean("support")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread { onResponse(isSupport) }
        }
    }

    abstract fun onResponse(isSupport: Boolean)
}
