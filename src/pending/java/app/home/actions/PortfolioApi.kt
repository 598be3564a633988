package app.home.actions

import app.callbacks.ResponseHandler
import app.portfolio.connection3.ConnectionPortfoliosCallback
import com.google.gson.Gson
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

class PortfolioApi(val gson: Gson) {
    /**
     * This suspends until the callback resumes the continuation. suspendCoroutine has no
     * cancellation, so cancelling the caller does not abort the request.
     */
    suspend fun fetchSupportPortfolio(supportWalletId: String): SupportPortfolioResponse? =
        suspendCoroutine { continuation ->
            ApiClient.getInstance().get(
                "${ApiClient.baseUrl}v7/portfolios/support/$supportWalletId",
                ConnectionPortfoliosCallback(continuation, this, 0)
            )
        }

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
}
