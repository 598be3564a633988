/*
 * Holds the totals shown at the top of the open positions list, as numbers plus ready-made text,
 * in a HEADER row.
 */
package app.portfolio.model

import app.analytics.ListItem

data class OpenPositionHeaderModel(
    val countText: String,
    val percentUsd: Double,
    val profitUsd: Double,
    val percentText: String,
    val profitText: String,
    val profitCurrency: Double
) : ListItem {
    override fun getItemType(): Int = OpenPositionsItemType.HEADER.type
}
