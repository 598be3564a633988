// The rest of PortfolioApi: the global markets (v2/markets/global) for a caller not in the build; MarketItem and
// ResponseHandler kind 17 are not in the tree. Goes back into PortfolioApi when they compile, then delete this file.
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
