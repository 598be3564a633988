/*
 * Parses a JSON array of newsfeed entries into NewsFeed objects with NewsFeed.fromJson on a
 * background thread and delivers the resulting ArrayList to the abstract onResponse on the UI
 * thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.NewsFeed
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException

abstract class GetNewsfeedResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val newsfeeds = ArrayList<NewsFeed>()

            try {
                val jsonArray = JSONArray(pResponse)
                var i = 0
                val n = jsonArray.length()
                while (i < n) {
                    val newsfeedJson = jsonArray.getJSONObject(i)
                    val newsfeed = NewsFeed.fromJson(newsfeedJson)
                    // Null results are skipped; on a JSONException the loop stops, and the
                    // uiThread call still delivers the entries gathered so far.
                    if (newsfeed != null) newsfeeds.add(newsfeed)
                    i++
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread { onResponse(newsfeeds) }
        }
    }

    abstract fun onResponse(newsfeeds: ArrayList<NewsFeed>)
}
