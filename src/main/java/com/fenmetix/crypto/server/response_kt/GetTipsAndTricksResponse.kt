/*
 * Turns a top-level JSON array into TipsAndTricks objects and passes the list to the abstract
 * onResponse. This runs synchronously on the calling thread, because no background dispatch is
 * used.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.TipsAndTricks
import com.fenmetix.crypto.server.RequestManager
import org.json.JSONArray
import org.json.JSONException

abstract class GetTipsAndTricksResponse : RequestManager.OnStringResponse() {

    /**
     * An error is reported as an empty list, so the callback cannot tell a failure from a response
     * with no entries.
     */
    override fun onError(pMessage: String?) {
        val tipsAndTricksList = ArrayList<TipsAndTricks>()
        onResponse(tipsAndTricksList)
    }

    override fun onResponse(pResponse: String?) {
        val tipsAndTricksList = ArrayList<TipsAndTricks>()
        try {
            val jsonArray = JSONArray(pResponse)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)

                TipsAndTricks.fromJSONObject(jsonObject)?.let { tipsAndTricks ->
                    tipsAndTricksList.add(tipsAndTricks)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        onResponse(tipsAndTricksList)
    }

    abstract fun onResponse(list: List<TipsAndTricks>)
}
