package app.home.actions

import app.coins.dto.ConnectionPortfolioDto
import app.portfolio.connection3.ConnectionPortfoliosCallback
import com.google.gson.Gson
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

/**
 * The connections' repository. Its global-markets request (ResponseHandler kind 17: not in the build) waits in
 * PortfolioApi.2.kt (src/pending); the home header reads the same request through appwidget.totalmarket.fetchGlobalMarkets.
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
}
