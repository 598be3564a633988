package com.fenmetix.crypto.models_kt

import org.json.JSONObject

// GetPortfolioComparisonChartResponse reads each compared portfolio with
// PortfolioComparison.fromJson, then adds one [timeMillis, percent] point a time (percent null
// where the portfolio has no value) to its percents, keyed by its identifier.

/** One portfolio's line on the portfolio comparison chart. */
class PortfolioComparison(
    val identifier: String,
    val name: String,
    val color: String?,
) {
    val percents: MutableList<List<Double?>> = mutableListOf()

    companion object {
        /** A portfolio without an identifier can't be matched to its points: null. */
        @JvmStatic
        fun fromJson(json: JSONObject): PortfolioComparison? {
            val id = json.optString("identifier", json.optString("id", ""))
            if (id.isEmpty()) return null
            return PortfolioComparison(id, json.optString("name", id), json.optString("color", "").ifEmpty { null })
        }
    }
}
