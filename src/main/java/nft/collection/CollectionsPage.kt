package nft.collection

import app.nft.model2.NFTCollectionResponseDTO

/**
 * Written from its callers (nft_discover_ai s22; R8's io.sentry.l1_2 at NftCollectionsViewModel's `hub`): the last
 * page of collections the backend answered (SessionRemovalCallback kind 1 keeps it), which updateCollectionsList
 * maps again.
 */
class CollectionsPage {
    @JvmField
    var response: NFTCollectionResponseDTO? = null
}
