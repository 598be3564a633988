/*
 * Builds a MergeInfo from an org.json object holding a parent portfolio, sub-portfolio ids, an
 * alert flag and an optional connection portfolio. Parsing mixes org.json lookups, PortfolioKt's
 * own parser and Gson.
 */
package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.json.JSONException
import org.json.JSONObject

data class MergeInfo(
    val showAlert: Boolean,
    val parent: PortfolioKt,
    val subIds: List<String>,
    val connectionPortfolio: ConnectionPortfolio?
) {
    companion object {

        // The connection portfolio is a Gson model; one that fails to parse is kept as null.
        private fun connectionPortfolioOf(json: String): ConnectionPortfolio? =
            try {
                Gson().fromJson(json, ConnectionPortfolio::class.java)
            } catch (e: JsonParseException) {
                null
            }

        @Throws(JSONException::class)
        fun fromJson(pJsonObject: JSONObject): MergeInfo? {
            val showAlert = pJsonObject.optBoolean("showAlert")
            val parent = PortfolioKt.fromJsonString(pJsonObject.getJSONObject("parent").toString())
            val connectionPortfolio = connectionPortfolioOf(pJsonObject.getJSONObject("portfolioSupport").toString())
            // Ids keep the order of the JSON array, and an empty array gives an empty list.
            val subIds: MutableList<String> = mutableListOf()
            val array = pJsonObject.getJSONArray("subIds")
            for (i in 0 until array.length()) {
                subIds.add(array.getString(i))
            }

            return if (parent != null) {
                MergeInfo(
                    showAlert = showAlert,
                    parent = parent,
                    subIds = subIds,
                    connectionPortfolio = connectionPortfolio
                )
            } else {
                null
            }
        }
    }
}
