package refresh

/**
 * Written from its callers (core s19): what app.dispatch.EventDispatcher.reload() calls on the view
 * model it was built with, under R8's interface name: nft.collection.NftCollectionViewModel (EventDispatcher kind 17, its refreshTask).
 * The view model implements it when it comes into the build.
 */
interface RefreshController {
    fun load(showLoading: Boolean)
}
