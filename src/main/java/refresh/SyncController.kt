package refresh

/**
 * What app.dispatch.EventDispatcher.reload() calls on the view model it was built with, under R8's interface name:
 * nft.collection.ChartController (kind 20, its onRefresh; loadAssets) and app.portfolio3.PortfolioHistoryViewModel
 * (kind 12, its refreshAction; loadHistory).
 */
interface SyncController {
    fun load(refresh: Boolean)
}
