/*
 * Carries one search result row with its display flags and preformatted profit strings, and
 * reports itself as a search-item row to list code that switches on item type.
 */
package home.model

import app.analytics.ListItem

import app.search3.SearchItemType

data class SearchItemDataModel(
    var section: String,
    val id: String,
    val name: String,
    val label: String,
    val icon: String?,
    val subIcon: String?,
    val link: String?,
    val showName: Boolean,
    val showLabel: Boolean,
    val profit: Double?,
    val profitPercent: Double?,
    val showProfit: Boolean,
    val formattedProfit: String,
    val formattedProfitPercent: String,
) : ListItem {
    /**
     * Every instance reports this one type, which is what tells rows apart from headers.
     */
    override fun getItemType(): Int {
        return SearchItemType.SEARCH_ITEM.type
    }
}
