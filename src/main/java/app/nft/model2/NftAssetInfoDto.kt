package app.nft.model2

import json.JsonField

/**
 * Detailed information about a single NFT asset.
 *
 * @property id The ID of the asset.
 * @property tokenId The token ID of the asset.
 * @property name The name of the asset.
 * @property previewImage The logo of the asset.
 * @property collectionName The name of the collection the asset belongs to.
 * @property collectionLogo The logo of the collection the asset belongs to.
 * @property collectionId The ID of the collection the asset belongs to.
 * @property owner The owner of the asset.
 * @property ownerImg The owner image of the asset
 * @property blockchain The blockchain the asset is stored on.
 * @property shareUrl The share URL of the asset
 * @property address The address of the asset.
 * @property floorPrice The floor price of the asset.
 * @property rarityRank The rarity rank of the asset.
 * @property lastSalePrice The last sale price of the asset.
 * @property attributes A list of attributes of the asset, including their rarity.
 */
data class NftAssetInfoDto(

    @field:JsonField("id")
    val id: String?,

    @field:JsonField("tokenId")
    val tokenId: String?,

    @field:JsonField("name")
    val name: String,

    @field:JsonField("previewImg")
    val previewImage: String?,

    @field:JsonField("collectionName")
    val collectionName: String,

    @field:JsonField("collectionLogo")
    val collectionLogo: String?,

    @field:JsonField("collectionId")
    val collectionId: String,

    @field:JsonField("owner")
    val owner: String?,

    @field:JsonField("ownerImg")
    val ownerImg: String?,

    @field:JsonField("blockchain")
    val blockchain: String,

    @field:JsonField("shareUrl")
    val shareUrl: String?,

    @field:JsonField("currency")
    val currency: NFTCurrencyDTO,

    @field:JsonField("address")
    val address: String?,

    @field:JsonField("floorPrice")
    val floorPrice: Double?,

    @field:JsonField("rarityRank")
    val rarityRank: Int?,

    @field:JsonField("lastSalePrice")
    val lastSalePrice: Double?,

    @field:JsonField("attributes")
    val attributes: List<NftAssetPropertyDto>?,
) {
    /**
     * Labels differ from the property names: previewImage prints as logo and attributes as
     * properties.
     */
    override fun toString(): String {
        return buildString {
            append("NFTAssetInfoDTO(")
            append("id=$id, ")
            append("tokenId=$tokenId, ")
            append("name=$name, ")
            append("logo=$previewImage, ")
            append("collectionName=$collectionName, ")
            append("collectionLogo=$collectionLogo, ")
            append("collectionId=$collectionId, ")
            append("owner=$owner, ")
            append("ownerImg=$ownerImg, ")
            append("blockchain=$blockchain, ")
            append("shareUrl=$shareUrl, ")
            // currency is non-null here, unlike several other fields.
            append("currency=$currency, ")
            append("address=$address, ")
            append("floorPrice=$floorPrice, ")
            append("rarityRank=$rarityRank, ")
            append("lastSalePrice=$lastSalePrice, ")
            append("properties=$attributes")
            append(')')
        }
    }
}
