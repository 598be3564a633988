/*
 * Turns a flat JSON object that maps display names to field strings into an ordered pair list and
 * a lookup map. Both are built on a background thread and delivered together on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class ScanQrForExchangeResponse : RequestManager.OnStringResponse() {

    abstract fun onResponse(fields: ArrayList<Pair<String, String>>,
                            map: HashMap<String, String>)

    override fun onResponse(pResponse: String) {
        doAsync {
            val fields: ArrayList<Pair<String, String>> = ArrayList()
            val requestDisplayNameToField: HashMap<String, String> = HashMap()
            // A JSONException keeps whatever was added before it, which may be nothing, and both
            // collections are still delivered.
            try {
                val jsonObject = JSONObject(pResponse)
                for (requestDisplayName in jsonObject.keys()) {
                    val field = jsonObject.getString(requestDisplayName)
                    requestDisplayNameToField[requestDisplayName] = field
                    fields.add(Pair(requestDisplayName, jsonObject.getString(requestDisplayName)))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(fields, requestDisplayNameToField)
            }
        }
    }
}
