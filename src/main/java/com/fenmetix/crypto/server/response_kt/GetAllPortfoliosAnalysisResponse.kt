/*
 * Parses analytics from one JSON reply in the background: a combined "grouped" entry and one entry
 * per element of "byPortfolio", all built with AnalyticsInfo.fromJsonString, then delivered on the
 * UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.AnalyticsInfo
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetAllPortfoliosAnalysisResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            var groupedAnalyticsInfo: AnalyticsInfo? = null
            val byPortoliosAnalyticsInfo = ArrayList<AnalyticsInfo>()

            try {
                val response = JSONObject(pResponse)

                // Both keys are fetched before anything is parsed, so if either is missing, the
                // grouped info stays null and the list stays empty; arrayGrouped holds an object.
                val arrayGrouped = response.getJSONObject("grouped")
                val arrayByPortoliosAnalyticsInfo = response.getJSONArray("byPortfolio")

                groupedAnalyticsInfo = AnalyticsInfo.fromJsonString(arrayGrouped.toString())

                // A failure in this loop keeps the grouped info and earlier entries. With three
                // entries where the third is not an object, the list gets two.
                for (i in 0 until arrayByPortoliosAnalyticsInfo.length()) {
                    val analyticsInfoJson = arrayByPortoliosAnalyticsInfo.getJSONObject(i)
                    
                    val analyticsInfo = AnalyticsInfo.fromJsonString(analyticsInfoJson.toString())
                    analyticsInfo?.let { byPortoliosAnalyticsInfo.add(it) }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(groupedAnalyticsInfo, byPortoliosAnalyticsInfo)
            }
        }
    }

    abstract fun onResponse(pGroupedAnalyticsInfo: AnalyticsInfo?, pByPortfoliosAnalyticsInfo: List<AnalyticsInfo>)
}
