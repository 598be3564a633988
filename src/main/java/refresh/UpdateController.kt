package refresh

/**
 * Written from its callers (core s19): what app.dispatch.EventDispatcher.reload() calls on the view
 * model it was built with, under R8's interface name: nft.collection.NftCollectionsViewModel (kind 19, its onUpdate; loadCollections(reset, showLoading)).
 * The view model implements it when it comes into the build.
 */
interface UpdateController {
    fun load(reset: Boolean, showLoading: Boolean)
}
