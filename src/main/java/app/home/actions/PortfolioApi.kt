package app.home.actions

import app.coins.dto.ConnectionPortfolioDto
import app.portfolio.connection3.ConnectionPortfoliosCallback
import com.google.gson.Gson
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import app.callbacks.ResponseHandler
import market.MarketData

/**
 * The connections' repository, and the global markets' request (ResponseHandler kind 17) that the home header and the
 * total-market widget read.
 */
class PortfolioApi(val gson: Gson) {
    /**
     * This suspends until the callback resumes the continuation. suspendCoroutine has no
     * cancellation, so cancelling the caller does not abort the request.
     */
    suspend fun fetchSupportPortfolio(supportWalletId: String): ConnectionPortfolioDto? =
        suspendCoroutine<Any?> { continuation ->
            ApiClient.getInstance().get(
                "${ApiClient.baseUrl}v7/portfolios/support/$supportWalletId",
                ConnectionPortfoliosCallback(continuation, this, 0)
            )
        } as ConnectionPortfolioDto?

    /** The first [limit] connections offered (v7/portfolios/support), as ConnectionPortfoliosCallback's list kind reads them. */
    @Suppress("UNCHECKED_CAST")
    suspend fun portfoliosSuspend(limit: Int): List<ConnectionPortfolioDto> =
        suspendCoroutine<Any?> { continuation ->
            ApiClient.getInstance().get(
                "${ApiClient.baseUrl}v7/portfolios/support?limit=$limit",
                ConnectionPortfoliosCallback(continuation, this, 1)
            )
        } as List<ConnectionPortfolioDto>

    /**
     * The request has no auth headers. The callback code 17 picks the handler that resumes with
     * the parsed market totals.
     */
    // The totals as its callers read them (market.MarketData: marketCap, volume, dominance and their changes)
    suspend fun fetchGlobalMarkets(): MarketData {
        return suspendCoroutine { cont ->
            ApiClient.getInstance().get(
                "${ApiClient.baseUrl}v2/markets/global",
                ResponseHandler(17, cont, this)
            )
        }
    }
}
