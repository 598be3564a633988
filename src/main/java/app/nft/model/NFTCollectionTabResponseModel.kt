package app.nft.model

/**
 * Pairs the summary row with its collection rows for one response.
 */
data class NFTCollectionTabResponseModel(var total: NFTTabTotalModel, var collections: List<NFTCollectionTabModel>)
