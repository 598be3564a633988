/*
 * Loads the user's portfolios and watchlist at the same time. When only the watchlist has entries,
 * it stores the watchlist as the default selection, then resumes the given continuation.
 */
package app.elribex

import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun watchlistCombiner(continuation: Continuation<Unit>, viewModel: ActionPortfolioViewModel) = coroutineScope {
    val deferredPortfolio = async { viewModel.loadMyPortfolios() as List<*> }
    val deferredWatchlist = async { portfolioWatchlistFetch(viewModel) }

    // Both loads are already running before either await. If one throws, coroutineScope cancels
    // the other and rethrows, so the preference stays unchanged and the continuation is not
    // resumed.
    val portfolioModel = deferredPortfolio.await()
    val watchlistModel = deferredWatchlist.await()

    // For example, zero portfolios and three watchlist items switch the selection. One portfolio
    // leaves it alone.
    if (portfolioModel.isEmpty() && watchlistModel.isNotEmpty()) {
        AppPreferences.setPortfolioSelectionType(PortfolioSelectionType.WATCHLIST.type)
    }
    continuation.resume(Unit)
}
