/*
 * Describes one open position as a list row: the coin, prices in USD with their display text, and
 * profit as both amount and percent.
 */
package app.portfolio.model

import app.analytics.ListItem
import com.fenmetix.crypto.portfolio_v2.model.CoinModel

/**
 * The price texts, balancesFlipped and flippedPercentTint are var and can change after
 * construction; being data class fields, they also change equals and hashCode.
 */
data class OpenPositionModel(
    val id: String,
    val coinModel: CoinModel,
    val iconLogo: String?,
    val amountText: String,
    val sideValueText: String,
    val sideValueProfit: Double,
    val marginValueText: String,
    val entryPriceUsd: Double?,
    val marketPriceUsd: Double?,
    val liquidityPriceUsd: Double?,
    val pairText: String,
    val profitAmount: Double,
    val profitAmountText: String,
    val profitPercent: Double,
    val profitPercentText: String,
    var entryPriceText: String,
    var marketPriceText: String,
    var liquidityPriceText: String,
    var balancesFlipped: Boolean,
    var flippedPercentTint: Int
) : ListItem {
    override fun getItemType(): Int = OpenPositionsItemType.ITEM.type
}
