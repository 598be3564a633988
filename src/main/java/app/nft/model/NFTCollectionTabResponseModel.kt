package app.nft.model

/**
 * Pairs the summary row with its collection rows for one response (a loader row ends them while pages remain).
 */
data class NFTCollectionTabResponseModel(var total: NFTTabTotalModel, var collections: List<Any>)
