/*
 * Holds one owner entry: position, name, optional sub-name, token count, address and logo.
 */
package app.nft.model

data class NFTOwnerModel(
    val position: String,
    val name: String,
    val subName: String,
    val showSubName: Boolean,
    val tokenCount: String,
    val address: String,
    val logo: String?
)
