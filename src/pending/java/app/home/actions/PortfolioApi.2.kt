// The rest of PortfolioApi: the global markets (v2/markets/global) parsed by ResponseHandler kind 17 (not in the tree).
// home_markets_news s28: its caller, app.home.actions.loadGlobalMarketItems, reads the built extension
// appwidget.totalmarket.fetchGlobalMarkets (same request, market.MarketData); this copy waits for kind 17.
package app.home.actions

import app.callbacks.ResponseHandler

    /**
     * The request has no auth headers. The callback code 17 picks the handler that resumes with
     * the parsed market list.
     */
    suspend fun fetchGlobalMarkets(): List<MarketItem> {
        return suspendCoroutine { cont ->
            ApiClient.getInstance().get(
                "${ApiClient.baseUrl}v2/markets/global",
                ResponseHandler(17, cont, this)
            )
        }
    }
