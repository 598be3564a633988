/*
 * The search row of the selection list, holding whether sorting is shown and the current sort
 * order.
 */
package app.portfolio.model

import app.analytics.ListItem
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSortOrder
import selection.ItemType

data class PortfolioSelectionSearchModel(
    val showSorting: Boolean,
    val sortOrder: PortfolioSortOrder
) : ListItem {
    override fun getItemType(): Int = ItemType.SEARCH.type
}
