/*
 * Builds a list of Rate models from a JSON array off the UI thread and delivers it on the UI
 * thread. Request errors deliver an empty list instead, so subclasses only ever receive a list.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.Rate
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException

abstract class GetRateResponse : RequestManager.OnStringResponse() {

    override fun onResponse(response: String?) {
        doAsync {
            val list = ArrayList<Rate>()

            try {
                val jsonArray = JSONArray(response)
                for (i in 0 until jsonArray.length()) {
                    val json = jsonArray.getJSONObject(i)
                    val rate = Rate.fromJSONObject(json)
                    rate?.let { list.add(it) }
                }
            } catch (e: JSONException) {
                // A failure partway through keeps the rates already added. For example, a bad
                // third element still delivers the first two.
                e.printStackTrace()
            }

            uiThread { onResponse(list) }
        }
    }

    override fun onError(pMessage: String?) {
        // Runs directly on the calling thread, without doAsync, so it skips the parse step and the
        // UI-thread hop.
        onResponse(arrayListOf())
    }

    abstract fun onResponse(list: ArrayList<Rate>)
}
