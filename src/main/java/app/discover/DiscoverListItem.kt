package app.discover

import app.analytics.ListItem
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.discover.model.DiscoverSectionItemType

/** The row of a group's items under its header (discover.wallet.GroupsLoader). */
data class DiscoverListItem(val type: String, val items: List<DiscoverItemModel>) : ListItem {
    override fun getItemType(): Int = DiscoverSectionItemType.Item.type
}
