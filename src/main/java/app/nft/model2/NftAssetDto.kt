/*
 * Holds one entry of an NFT asset list, read from JSON by the JsonField keys; only id is required,
 * while image, name and both prices may be null.
 */
package app.nft.model2

import json.JsonField

/**
 * An NFT asset as returned in asset lists.
 */
data class NftAssetDto(
    @field:JsonField("id")
    val id: String,

    @field:JsonField("image")
    val image: String?,

    @field:JsonField("name")
    val name: String?,

    @field:JsonField("price")
    val price: Double?,

    @field:JsonField("listPrice")
    val listPrice: Double?,
) {
    /**
     * Replaces the generated data class text and prints all five fields, with absent values shown
     * as null.
     */
    override fun toString(): String {
        return buildString {
            append("NFTAssetDTO(")
            append("id=$id, ")
            append("image=$image, ")
            append("name=$name, ")
            append("price=$price, ")
            append("listPrice=$listPrice")
            append(')')
        }
    }
}
