/*
 * Holds one collection preview image, a load flag, and a count string with its show flag.
 */
package app.nft.model

data class NFTCollectionAssetImageModel(
    val img: String?,

    val loadImg: Boolean,
    val showCount: Boolean,
    val count: String
)
