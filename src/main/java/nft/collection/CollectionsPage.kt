package nft.collection

import app.nft.model2.NFTCollectionResponseDTO

/**
 * The last page of collections the backend answered (SessionRemovalCallback kind 1 keeps it; R8's io.sentry.l1_2
 * at NftCollectionsViewModel's `hub`), which updateCollectionsList maps again.
 */
class CollectionsPage {
    @JvmField
    var response: NFTCollectionResponseDTO? = null
}
