package refresh

/**
 * What app.dispatch.EventDispatcher.reload() calls on the view model it was built with, under R8's interface name:
 * nft.collection.NftCollectionsTabViewModel (kind 18, its retryAction; loadPage).
 */
interface ReloadController {
    fun load(isReset: Boolean)
}
