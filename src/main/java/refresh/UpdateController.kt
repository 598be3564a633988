package refresh

/**
 * What app.dispatch.EventDispatcher.reload() calls on the view model it was built with, under R8's interface name:
 * nft.collection.NftCollectionsViewModel (kind 19, its onUpdate; loadCollections(reset, showLoading)).
 */
interface UpdateController {
    fun load(reset: Boolean, showLoading: Boolean)
}
