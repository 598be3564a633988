/*
 * Fetches a portfolio's analytics on the IO dispatcher with the current currency symbol, selection
 * type and cache key, then hands the result to analyticsLiveData back in the caller's context.
 */
package portfolio.analytics

import app.requests.fetchPortfolioAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PortfolioAnalyticsViewModel.loadAnalytics(
    id: String?,
    type: String?,
    planType: String?
) {
    val currencySymbol = currencyProvider.currencySymbol
    // withContext suspends the caller until the fetch returns. An exception thrown by the fetch
    // propagates to whoever called loadAnalytics.
    val result = withContext(Dispatchers.IO) {
        repository.fetchPortfolioAnalytics(
            portfolioId, currencySymbol, id, type, planType,
            selectionType, cacheKey = cacheKey
        )
    }
    analyticsLiveData.l(result)
}
