/*
 * Builds a News object for each element of a JSON array reply on a background thread, filling it
 * through News.parseJson, and hands the list to the abstract onResponse on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException

abstract class GetNewsResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val newsList = ArrayList<News>()
            try {
                val jsonArray = JSONArray(pResponse)
                var i = 0
                val n = jsonArray.length()
                while (i < n) {
                    // There is no null check here: each object is added once parseJson returns,
                    // unlike the fromJson-based handlers, which drop null results.
                    val news = News()
                    news.parseJson(jsonArray.getJSONObject(i))
                    newsList.add(news)
                    i++
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread { onResponse(newsList) }
        }
    }

    abstract fun onResponse(newsList: List<News>)
}
