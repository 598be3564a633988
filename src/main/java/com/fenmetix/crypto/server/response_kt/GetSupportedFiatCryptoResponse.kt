/*
 * Reads the "options" array from a JSON object and converts each entry into a FiatCryptoOption on
 * a background thread. The collected list goes to the subclass on the UI thread, even after a
 * parse error.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.FiatCryptoOption
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetSupportedFiatCryptoResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val options = ArrayList<FiatCryptoOption>()
            try {
                // A non-object body, or one without "options", throws JSONException here, so the
                // callback receives an empty list.
                val jsonArray = JSONObject(pResponse).getJSONArray("options")
                for (i in 0 until jsonArray.length()) {
                    val json = jsonArray.getJSONObject(i)
                    val fiatCryptoOption = FiatCryptoOption.fromJson(json)
                    // Entries for which fromJson returns null are silently skipped. Three entries
                    // with one rejected give a two-item list.
                    fiatCryptoOption?.let { options.add(it) }
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread { onResponse(options) }
        }
    }

    abstract fun onResponse(pResponse: List<FiatCryptoOption>)
}
