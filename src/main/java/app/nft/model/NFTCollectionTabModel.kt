/*
 * Describes one collection row: formatted price and count, preview images, hidden-state styling,
 * raw floor price and share link. All fields are var with several defaults, so rows can be built
 * briefly and edited in place.
 */
package app.nft.model

import app.analytics.ListItem
import com.fenmetix.crypto.nft.model.NFTCollectionCurrencyModel

data class NFTCollectionTabModel(
    var id: String,
    var name: String,
    var price: String,
    var priceCurrency: String,
    var currency: NFTCollectionCurrencyModel? = null,
    var assetsCount: String,
    var images: List<String>,
    var imagesSpan: Int = 0,
    var isHidden: Boolean = false,
    var hiddenItemAlpha: Float = 0f,
    var hideCollectionText: String,
    var shareUrl: String? = null,
    var floorPrice: Double? = null,
    var address: String,
    var logo: String? = null,
    var balancesFlipped: Boolean = false,
) : ListItem {
    /**
     * Tags this row with the NFT_COLLECTION code from CollectionItemType.
     */
    override fun getItemType(): Int {
        return CollectionItemType.NFT_COLLECTION.type
    }
}
