package nft.collection

import app.analytics.ListItem
import app.mapper.ModelMapper
import app.nft.model2.NFTCollectionResponseDTO
import com.fenmetix.crypto.nft.model.NFTCollectionModel

/**
 * Written from its callers (nft_discover_ai s22; R8's app.bridge.WrappedDelegate at NftCollectionsViewModel's
 * `repository`): a page of v2/nft/stats/collections added to the list the view model keeps, each collection as
 * an NFTCollectionModel row (ModelMapper: floor price in its coin and in the user's currency).
 */
class NftCollectionsMapper(private val mapper: ModelMapper) {

    /**
     * [firstPage] starts the list over; a collection already listed (a page that shifted while paging) is not
     * added twice. [items] is the view model's own list, changed in place.
     */
    fun appendResponseItems(
        response: NFTCollectionResponseDTO,
        items: List<ListItem>,
        page: Int,
        firstPage: Boolean,
        isFiltered: Boolean,
    ) {
        @Suppress("UNCHECKED_CAST")
        val list = items as MutableList<ListItem>
        if (firstPage) list.clear()
        val shown = list.mapNotNullTo(HashSet()) { (it as? NFTCollectionModel)?.id }
        for (dto in response.list.orEmpty()) {
            if (shown.add(dto.id)) list.add(mapper.toNftCollectionModel(dto))
        }
    }
}
