/*
 * Holds a portfolio market report that handleData builds from JSON. The type the caller passes in
 * is stored and also returned as the view type.
 */
package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.IType
import org.json.JSONException
import org.json.JSONObject

class PortfolioMarketReport(
    var type: Int = -1,
    var price: Double = .0,
    var currency: String = "",
    var percent: Double = .0,
    var priceChange: Double = .0
) : IType {

    var coin: Coin? = null

    override var newsType: Int = 0

    /**
     * Mirrors type, so a report made with the constructor default reports view type -1.
     */
    override val viewType: Int
        get() = type

    companion object {
        fun handleData(type: Int, json: JSONObject): PortfolioMarketReport {
            val report = PortfolioMarketReport()
            try {
                report.type = type
                // optDouble gives NaN, not the 0.0 default, for a missing or non-numeric key. The
                // same holds for percent and priceChange.
                report.price = json.optDouble("price")
                report.currency = json.optString("currency")
                report.percent = json.optDouble("percent")
                report.priceChange = json.optDouble("priceChange")
                if (json.has("coin")) {
                    report.coin = Coin.fromJson(json.optJSONObject("coin"))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return report
        }
    }
}
