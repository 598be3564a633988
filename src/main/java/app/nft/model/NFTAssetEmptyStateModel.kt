/*
 * Holds the title and description text for an empty asset state.
 */
package app.nft.model

data class NFTAssetEmptyStateModel(val title: String, val description: String)
