package app.mapping

import app.discover.DiscoverGroupItemDTO
import com.fenmetix.crypto.discover.model.DiscoverItemModel

/**
 * A wallet-utility group's items as models (discover.wallet.GroupsLoader); an item without an id is dropped.
 */
class DiscoverMapper {
    fun map(group: DiscoverGroupItemDTO): List<DiscoverItemModel> = group.items.mapNotNull { item ->
        item.id?.let { id ->
            DiscoverItemModel(id, item.type, item.title.orEmpty(), item.description.orEmpty(), item.imageUrl)
        }
    }
}
