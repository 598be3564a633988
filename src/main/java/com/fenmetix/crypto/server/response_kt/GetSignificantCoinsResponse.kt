/*
 * Reads a JSON array of coin identifiers as strings in a background task and returns them on the
 * UI thread. A parse failure is printed and yields whatever identifiers were read before it.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException

abstract class GetSignificantCoinsResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String?) {
        doAsync {
            val list: ArrayList<String> = ArrayList()

            try {
                val jsonArray = JSONArray(pResponse)
                val count = jsonArray.length()
                for (i in 0 until count) {
                    // Each element is converted with toString, whatever its JSON type, so a number
                    // such as 42 becomes "42" and a JSON null becomes "null".
                    val idToSearch = jsonArray.get(i).toString()
                    list.add(idToSearch)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread {
                onResponse(list)
            }
        }
    }

    abstract fun onResponse(pResponse: ArrayList<String>)
}
