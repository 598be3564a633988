/*
 * Holds a typed row of item details for display in a list.
 */
package app.discover

import app.analytics.ListItem
import com.fenmetix.crypto.discover.model.DiscoverSectionItemType

data class DiscoverHorizontalListModel(
    val type: String,
    val items: List<DiscoverItemDetailsDTO>
) : ListItem {

    override fun getItemType() = DiscoverSectionItemType.Item.type
}
