package app.portfolio.model

import app.analytics.ListItem

/**
 * Written from its caller (portfolio_main s25: app.portfolio3.PortfolioHistoryViewModel): a shimmer row shown
 * while the history's first page loads ([type] is PortfolioItemType.ITEM_SHIMMER's code, 0).
 */
data class PlaceholderItem(val type: Int) : ListItem {
    override fun getItemType(): Int = type
}
