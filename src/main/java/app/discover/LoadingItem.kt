package app.discover

import app.analytics.ListItem
import com.fenmetix.crypto.discover.model.DiscoverItemType

/** Written from its callers (the discover lists): the trailing row that loads the next page. */
class LoadingItem : ListItem {
    override fun getItemType(): Int = DiscoverItemType.Loader.type
}
