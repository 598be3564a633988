package app.portfolio.model

import app.analytics.ListItem

/**
 * A shimmer row shown while the history's first page loads (app.portfolio3.PortfolioHistoryViewModel; [type] is
 * PortfolioItemType.ITEM_SHIMMER's code, 0).
 */
data class PlaceholderItem(val type: Int) : ListItem {
    override fun getItemType(): Int = type
}
