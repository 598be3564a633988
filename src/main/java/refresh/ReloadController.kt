package refresh

/**
 * Written from its callers (core s19): what app.dispatch.EventDispatcher.reload() calls on the view
 * model it was built with, under R8's interface name: nft.collection.NftCollectionsTabViewModel (kind 18, its retryAction; loadPage).
 * The view model implements it when it comes into the build.
 */
interface ReloadController {
    fun load(isReset: Boolean)
}
