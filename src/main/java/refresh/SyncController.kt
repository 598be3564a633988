package refresh

/**
 * Written from its callers (core s19): what app.dispatch.EventDispatcher.reload() calls on the view
 * model it was built with, under R8's interface name: nft.collection.ChartController (kind 20, its onRefresh; loadAssets) and app.portfolio3.PortfolioHistoryViewModel (kind 12, its refreshAction; loadHistory).
 * The view model implements it when it comes into the build.
 */
interface SyncController {
    fun load(refresh: Boolean)
}
