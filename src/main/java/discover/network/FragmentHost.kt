package discover.network

import app.discover.DiscoverItemDetailsDTO
import com.fenmetix.crypto.discover.model.DiscoverDetailsExpandableField
import com.fenmetix.crypto.discover.model.DiscoverDetailsField
import com.fenmetix.crypto.discover.model.DiscoverItemActionModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.discover.model.DiscoverLinkModel
import com.fenmetix.crypto.discover.model.DiscoverPortfolioModel
import com.google.gson.Gson

/**
 * The discover repository's parser and the mappers that turn the `v2/wallet_utility` answers into
 * models (the discover view models and [JsonResponseCallback] use them).
 */
class FragmentHost(val jsonParser: Gson) {
    val responseMapper = DiscoverItemDetailsMapper
    val detailMapper = DiscoverItemDetailsMapper
    val itemMapper = DiscoverItemDetailsMapper
}

/** One wallet-utility item with its details; an item without an id maps to null (dropped). */
object DiscoverItemDetailsMapper {
    fun toDiscoverItemModel(dto: DiscoverItemDetailsDTO): DiscoverItemModel? {
        val id = dto.id ?: return null
        return DiscoverItemModel(
            id,
            dto.type,
            dto.title.orEmpty(),
            dto.description.orEmpty(),
            dto.imageUrl,
            dto.action?.let { DiscoverItemActionModel(it.linkText, it.linkUrl) },
            dto.portfolios?.map {
                val formatted = it.address?.let { a -> if (a.length > 12) a.take(6) + "..." + a.takeLast(4) else a }
                DiscoverPortfolioModel(it.id, it.name, it.address, formatted.orEmpty(), formatted != null, it.customIcon)
            },
            dto.detailItems?.filter { it.value != null }?.map { DiscoverDetailsField(it.title, it.value!!) },
            dto.links?.map { DiscoverLinkModel(it.text, it.imgUrl, it.linkUrl) },
            dto.detailsReasons?.map { DiscoverDetailsExpandableField(it.title, it.description, it.icon) }
        )
    }
}
