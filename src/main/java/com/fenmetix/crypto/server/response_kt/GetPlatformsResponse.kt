/*
 * Converts a reply with a "platforms" array into Platform objects on a background thread and
 * passes the list to the subclass on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.Platform
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class GetPlatformsResponse: RequestManager.OnStringResponse() {
    abstract fun onResponse(pResponse: List<Platform>)

    override fun onResponse(pResponse: String) {
        doAsync {
            val resList: ArrayList<Platform> = ArrayList()
            try {
                val platformsList: JSONArray = JSONObject(pResponse).getJSONArray("platforms")
                for (i in 0 until platformsList.length()) {
                    // Each entry is turned back into a string because Platform.fromJsonString
                    // takes text. Entries it returns null for are dropped, and a JSONException
                    // ends parsing with the platforms gathered so far.
                    val json: String = platformsList.getJSONObject(i).toString()
                    val platform: Platform? = Platform.fromJsonString(json)
                    if (platform != null) resList.add(platform)

                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread { onResponse(resList) }
        }
    }
}
