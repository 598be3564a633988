package refresh

/**
 * What app.dispatch.EventDispatcher.reload() calls on the view model it was built with, under R8's interface name:
 * nft.collection.NftCollectionViewModel (EventDispatcher kind 17, its refreshTask).
 */
interface RefreshController {
    fun load(showLoading: Boolean)
}
