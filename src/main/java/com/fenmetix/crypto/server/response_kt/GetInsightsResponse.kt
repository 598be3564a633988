/*
 * Turns a JSON array of insights into Insight objects through InsightJsonParser on a background
 * thread and passes the list to the abstract onResponse on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.coin_details.insights.Insight
import com.fenmetix.crypto.coin_details.insights.InsightJsonParser
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException

abstract class GetInsightsResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            val insights = ArrayList<Insight>()
            try {
                // If the reply is not a JSON array, this constructor throws and an empty list is
                // delivered; a bad element stops the loop, keeping whatever was parsed before it.
                val array = JSONArray(pResponse)

                var i = 0
                val n = array.length()
                while (i < n) {
                    val json = array.getJSONObject(i)
                    val insight = InsightJsonParser.parseInsight(json)
                    // Null results from InsightJsonParser.parseInsight are dropped.
                    if (insight != null) insights.add(insight)
                    i++
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread { onResponse(insights) }
        }
    }

    abstract fun onResponse(pResponse: List<Insight>)
}
