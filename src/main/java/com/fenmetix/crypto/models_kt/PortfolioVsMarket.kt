package com.fenmetix.crypto.models_kt

import org.json.JSONException
import org.json.JSONObject

// GetPortfolioVsMarketChartResponse reads one series a JSON object (the portfolio's, or a market's
// such as BTC or the total market) with PortfolioVsMarket.fromJsonString, dropping the ones it
// returns null for.

/** One line of the portfolio-vs-market chart: [timeMillis, percent] points, the first at 0 %. */
class PortfolioVsMarket(
    val identifier: String,
    val name: String,
    val points: List<Pair<Long, Double>>,
) {
    companion object {
        /**
         * Points come as `histories: [[seconds, value], ...]`; each becomes the change in percent from
         * the first value. A series without an identifier or points, or whose first value is 0, is null.
         */
        @JvmStatic
        fun fromJsonString(json: String): PortfolioVsMarket? {
            return try {
                val obj = JSONObject(json)
                val id = obj.optString("identifier", obj.optString("id", ""))
                val histories = obj.optJSONArray("histories") ?: return null
                if (id.isEmpty() || histories.length() == 0) return null
                val raw = (0 until histories.length()).map {
                    val p = histories.getJSONArray(it)
                    p.getLong(0) * 1000 to p.getDouble(1)
                }
                val first = raw.first().second
                if (first == 0.0) return null
                PortfolioVsMarket(id, obj.optString("name", id), raw.map { it.first to (it.second - first) * 100.0 / first })
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }
}
