/*
 * Reloads the selected section's analytics over a fixed 24-hour range. It optionally flags
 * loading, then builds an AnalyticsRequest on the IO dispatcher. suspendCoroutine turns the
 * callback-based ApiClient.requestAnalytics into a suspend call through AnalyticsCallback, and the
 * result is passed to listLiveData after the loading flag is cleared.
 */
package portfolio.analytics

import app.analytics2.AnalyticsCallback
import app.portfolio.analytics.ChartRange
import app.portfolio.AnalyticsRequest
import app.selection.FragmentViewModelFactories
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient
import kotlin.coroutines.suspendCoroutine

suspend fun PortfolioAnalyticsViewModel.refreshAnalytics(showLoading: Boolean) {
    // Loading is flagged only when showLoading is true, but it is cleared after every completed
    // request.
    if (showLoading) loadingLiveData.l(true)
    val currencySymbol = currencyProvider.currencySymbol
    val result = withContext(Dispatchers.IO) {
        val type = selectedSection.type
        val range = ChartRange.H_24.range
        // The function stays suspended until the continuation given to AnalyticsCallback is
        // resumed, and that value becomes result.
        suspendCoroutine { continuation ->
            val isTotal = FragmentViewModelFactories.isTotalPortfolioType(selectionType)
            // The selection type is only sent for types that are not total or combined.
            val portfolioType =
                if (!FragmentViewModelFactories.isTotalPortfolioType(selectionType) &&
                    !FragmentViewModelFactories.isCombinedPortfolioType(selectionType)
                ) selectionType.type else null
            // For total or combined selection types, portfolioType is null. Whether the type is
            // total is sent separately as the last argument of requestAnalytics.
            val request = AnalyticsRequest(
                portfolioId,
                type,
                currencySymbol,
                range,
                portfolioType = portfolioType
            )
            ApiClient.instance.requestAnalytics(
                AnalyticsCallback(continuation, repository, type),
                repository.gson.i(request),
                cacheKey,
                isTotal
            )
        }
    }
    // This runs only after the request has resumed, so the loading flag covers the whole wait.
    loadingLiveData.l(false)
    listLiveData.l(result)
}
