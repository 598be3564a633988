/*
 * A list row carrying balance text and whether balances are hidden.
 */
package app.portfolio.model

import app.analytics.ListItem
import assets.AssetType

data class PortfolioHideBalancesModel(
    val formattedText: String,
    val balancesHidden: Boolean
) : ListItem {
    override fun getItemType(): Int = AssetType.HIDE_BALANCES.type
}
