package app.portfolio.model

import app.analytics.ListItem
import portfoliolist.AssetType

/**
 * Row for the hide-balances toggle, typed AssetType.HIDE_BALANCES.
 */
data class PortfolioHideBalancesModel(
    val formattedText: String,
    val balancesHidden: Boolean
) : ListItem {
    override val itemType: Int
        get() = AssetType.HIDE_BALANCES.type
}
