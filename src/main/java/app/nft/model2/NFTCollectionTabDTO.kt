/*
 * Describes one collection entry of an NFT tab. id, name, address, shareUrl, assetsCount and
 * assets are required. Floor price, the three summed prices (floor, last sale, bid), currency and
 * the hidden flag may be null. The JSON key "currency" maps to nftCurrencyDTO, and assets holds
 * NFTTabAssetDTO previews separately from the assetsCount number.
 */
package app.nft.model2

import json.JsonField

data class NFTCollectionTabDTO(
    @JsonField("id") var id: String,
    @JsonField("name") var name: String,
    @JsonField("logo") var logo: String?,
    @JsonField("address") var address: String,
    @JsonField("floorPrice") var floorPrice: Double?,
    @JsonField("totalFloorPrice") var totalFloorPrice: Double?,
    @JsonField("totalLastSalePrice") var totalLastSalePrice: Double?,
    @JsonField("totalBidPrice") var totalBidPrice: Double?,
    @JsonField("assetsCount") var assetsCount: Int,
    @JsonField("currency") var nftCurrencyDTO: NFTCurrencyDTO?,
    @JsonField("assets") var assets: List<NFTTabAssetDTO>,
    @JsonField("isHidden") var isHidden: Boolean?,
    @JsonField("shareUrl") var shareUrl: String
)
