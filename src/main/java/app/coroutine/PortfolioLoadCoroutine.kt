package app.coroutine

import app.analytics.AppPreferences
import app.format.PortfolioHelpers.fetchPortfolioModel
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.markets.HomeTab
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Loads the portfolios after a login or signup.
 *
 * - Fetches the **Default** and **Watchlist** portfolios in parallel.
 *   After both resolve, if the user has no default portfolios but does have a
 *   watchlist, the watchlist is set as the default view.
 * - Marks the user goal repository as loaded, updates the widgets and
 *   resumes [continuation].
 */
internal class PortfolioLoadCoroutine(
    private val owner: ConnectWalletViewModel,
    private val continuation: Continuation<Unit>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Load default and watchlist portfolios in parallel.
        val defaultJob = scope.async {
            owner.portfolioRepository.fetchPortfolioModel(
                true,
                PortfolioSelectionType.MY_PORTFOLIOS,
            ) as List<*>
        }
        val watchlistJob = scope.async {
            owner.portfolioRepository.fetchPortfolioModel(
                true,
                PortfolioSelectionType.WATCHLIST,
            ) as List<*>
        }
        // If either fetch throws, the exception propagates from await and the continuation is
        // never resumed.
        val defaultModel = defaultJob.await()
        val watchlistModel = watchlistJob.await()

        // If we have coins in watchlist, but don't have anything in default
        // portfolios, change the default portfolio.
        if (defaultModel.isEmpty() && !watchlistModel.isEmpty()) {
            AppPreferences.setPortfolioSelectionType(PortfolioSelectionType.WATCHLIST.type)
        }

        // Mark portfolio data as loaded.
        val userGoalRepo = owner.userGoalRepository
        // The exit strategy is cleared so it is not carried over from a previous account.
        userGoalRepo.loaded = true
        userGoalRepo.lorreVik = null

        WidgetUtils.enqueueWidgetWorker(owner.getApplication<android.app.Application>(), HomeTab.PORTFOLIO)
        // Resumed last, after the preference, repository and widget updates, so the awaiting
        // caller sees them all.
        continuation.resume(Unit)
    }
}
