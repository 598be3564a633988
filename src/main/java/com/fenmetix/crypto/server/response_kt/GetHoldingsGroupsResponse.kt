/*
 * Parses a holdings-groups reply on a background thread and hands the results to the abstract
 * onResponse on the UI thread. The optional sub-objects ab, as, tw, pt and pp are kept as
 * re-serialized JSON strings, and tc is kept as a number. Each entry of the required array p
 * becomes a HoldingsGroup, and null results are dropped. The private fields hold the defaults, so
 * any values read before a JSONException are still delivered.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.HoldingsGroup
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetHoldingsGroupsResponse : RequestManager.OnStringResponse() {
    private var totalCount = 0.0
    private val groups = ArrayList<HoldingsGroup>()
    private var averageBuyJson: String = ""
    private var averageSellJson: String = ""
    private var totalWorthJson: String = ""
    private var profitJson: String = ""
    private var profitPercentJson: String = ""

    override fun onResponse(pResponse: String) {
        doAsync {

            try {
                val jsonObject = JSONObject(pResponse)
                if (jsonObject.has("ab")) averageBuyJson = jsonObject.getJSONObject("ab").toString()
                if (jsonObject.has("as")) averageSellJson = jsonObject.getJSONObject("as").toString()
                if (jsonObject.has("tc")) totalCount = jsonObject.getDouble("tc")
                // Without a p array, getJSONArray throws: groups stays empty and tw, pt and pp
                // stay empty strings, while ab, as and tc keep what was already read.
                val items = jsonObject.getJSONArray("p")
                var i = 0
                val n = items.length()
                while (i < n) {
                    val item = items.getJSONObject(i)
                    val holdingsGroup = HoldingsGroup.fromJson(item)
                    if (holdingsGroup != null) groups.add(holdingsGroup)
                    i++
                }
                if (jsonObject.has("tw")) totalWorthJson = jsonObject.getJSONObject("tw").toString()
                if (jsonObject.has("pt")) profitJson = jsonObject.getJSONObject("pt").toString()
                if (jsonObject.has("pp")) profitPercentJson = jsonObject.getJSONObject("pp").toString()

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // This is also reached after a JSONException, with whatever values were parsed up to
            // that point.
            uiThread { onResponse(groups, totalCount, averageBuyJson, averageSellJson, totalWorthJson, profitJson, profitPercentJson) }
        }
    }

    abstract fun onResponse(pHoldingsGroups: List<HoldingsGroup>, pTotalCount: Double, pAverageBuyJson: String, pAverageSellJson: String, pTotalWorthJson: String, pProfitJson: String, pProfitPercentJson: String)
}
