/*
 * Holds the display state of one asset row in a portfolio widget, with each property's backing
 * field tied to a JSON key by JsonField. Text comes already formatted and colours, backgrounds and
 * icons are stored as Int resource values. id and the profit background and icon are fixed; the
 * rest can be reassigned.
 */
package app.portfolio7

import json.JsonField

/**
 * This is not a data class, so equality is by identity, and a list of these compares equal only
 * when it holds the same instances.
 */
class PortfolioAsset(
    @field:JsonField("identifier") val id: String,
    @field:JsonField("coinId") var coinId: String,
    @field:JsonField("count") var count: String?,
    @field:JsonField("countColorRes") var countColorRes: Int,
    @field:JsonField("name") var name: String?,
    @field:JsonField("nameColorRes") var nameColorRes: Int,
    @field:JsonField("profitBackgroundRes") val profitBackgroundRes: Int,
    @field:JsonField("profitIconRes") val profitIconRes: Int,
    @field:JsonField("iconUrl") var iconUrl: String?,
    @field:JsonField("total") var total: Double,
    @field:JsonField("totalValueColorRes") var totalValueColorRes: Int,
    @field:JsonField("formattedTotalPrice") var formattedTotalPrice: String?,
    @field:JsonField("coinPriceColorRes") var coinPriceColorRes: Int,
    @field:JsonField("formattedCoinPrice") var formattedCoinPrice: String?,
    @field:JsonField("formattedPercent") var formattedPercent: String?,
    @field:JsonField("formattedProfit") var formattedProfit: String?,
    @field:JsonField("profitColorRes") var profitColorRes: Int,
    @field:JsonField("isProfit") var isProfit: Boolean
)
