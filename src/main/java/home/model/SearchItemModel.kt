/*
 * Groups search rows under a title and reports the header item type rather than the row type.
 */
package home.model

import app.analytics.ListItem

import app.search3.SearchItemType

data class SearchItemModel(
    val title: String,
    val data: List<SearchItemDataModel>
) : ListItem {
    override fun getItemType(): Int {
        return SearchItemType.HEADER.type
    }
}
