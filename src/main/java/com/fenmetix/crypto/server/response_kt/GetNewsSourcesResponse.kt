/*
 * Converts a JSON array of news sources into Source objects through Source.fromJson on a
 * background thread and passes them to the abstract onResponse on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException

abstract class GetNewsSourcesResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val sources = ArrayList<Source>()

            try {
                val sourcesJson = JSONArray(pResponse)
                var i = 0
                val n = sourcesJson.length()
                while (i < n) {
                    val sourceJson = sourcesJson.getJSONObject(i)
                    val source = Source.fromJson(sourceJson)
                    if (source != null) sources.add(source)
                    i++
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread { onResponse(sources) }
        }
    }

    /**
     * Receives the concrete ArrayList built above, with null fromJson results left out; after a
     * JSONException it holds only the sources parsed before it.
     */
    abstract fun onResponse(sources: ArrayList<Source>)
}
