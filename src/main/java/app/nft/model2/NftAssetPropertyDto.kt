package app.nft.model2

import json.JsonField

/**
 * An NFT asset property.
 *
 * @param key The property key.
 * @param value The property value.
 * @param rarityPercent The rarity of the property in percent.
 */
data class NftAssetPropertyDto(
    @field:JsonField("key")
    val key: String,

    @field:JsonField("value")
    val value: String,

    @field:JsonField("rarityPercent")
    val rarityPercent: Double?,
) {
    /**
     * rarityPercent may be null when the response omits it; key and value are non-null.
     */
    override fun toString(): String {
        return buildString {
            append("NFTAssetPropertyDTO(")
            append("key=$key, ")
            append("value=$value, ")
            append("rarityPercent=$rarityPercent")
            append(')')
        }
    }
}
