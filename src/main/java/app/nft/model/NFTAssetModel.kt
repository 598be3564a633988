/*
 * Describes one NFT asset list row as display strings plus image and padding settings.
 */
package app.nft.model

import app.analytics.ListItem

data class NFTAssetModel(
    val id: String,
    val image: String?,
    val name: String?,
    val listPrice: String,
    val priceFiat: String,
    val currencyLogo: String?,
    val imagePadding: Int,
) : ListItem {
    /**
     * Returns the NFT_ASSET code from NftItemType to tag this ListItem as an asset row.
     */
    override fun getItemType(): Int {
        return NftItemType.NFT_ASSET.type
    }
}
