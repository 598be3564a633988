/*
 * Parses a JSON array of shareable links in the background and passes the resulting Link list to
 * the UI-thread callback. A parse error is only printed, so the callback still runs with whatever
 * was collected.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.Link
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException

abstract class GetShareableLinksResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val list = ArrayList<Link>()
            try {
                val jsonArray = JSONArray(pResponse)
                for (i in 0 until jsonArray.length()) {
                    // Re-serialized to a string for Link.fromJsonString. Null results are skipped
                    // rather than stored.
                    val json = jsonArray.getJSONObject(i).toString()
                    val link = Link.fromJsonString(json)
                    link?.let { list.add(it) }
                }
            } catch (e: JSONException) {
                // The list may be empty or partial here. Elements parsed before the failing one
                // remain.
                e.printStackTrace()
            }

            uiThread { onResponse(list) }
        }
    }

    abstract fun onResponse(pResponse: List<Link>)

}
