package app.discover

import app.analytics.ListItem
import com.fenmetix.crypto.discover.model.DiscoverItemType

/** The trailing row of the discover lists that loads the next page. */
class LoadingItem : ListItem {
    override fun getItemType(): Int = DiscoverItemType.Loader.type
}
