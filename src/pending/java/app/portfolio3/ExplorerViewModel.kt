package app.portfolio3

import androidx.lifecycle.M
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.launch

class ExplorerViewModel : PortfolioViewModel() {

    private var portfolioId: String? = null
    private var selectedId: String? = null

    val portfolioSelectionType = PortfolioSelectionType.EXPLORER

    val dateRangeLiveData = M<Int?>(1)
    private val dateRange = dateRangeLiveData
    private val watchlistEvents = M<Unit?>(1)
    val watchlistAction = watchlistEvents
    val emptyIconRes = R.drawable.ic_not_supported

    fun loadPortfolio(portfolio: PortfolioModel, force: Boolean, silent: Boolean) {
        // Runs on the main dispatcher; failures go to exceptionHandler instead of cancelling
        // viewModelScope.
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            loadExplorerPortfolio(portfolio, force, silent)
        }
    }

    override fun isManualPortfolio(): Boolean = false

    override val isHistoryTab: Boolean
        get() = false

    override fun isTransactionsSupported(): Boolean = false

    override fun isPortfolioSwitchSupported(): Boolean = false

    override val iconRes: Int
        get() = emptyIconRes

    override fun getDateRange(): PortfolioChartRange {
        val preferences = AppPreferences.preferences
        // Falls back to 1 when no range was saved; saveDateRange writes the same key.
        val value = preferences.getInt("PREF_EXPLORER_DATE_RANGE", 1)
        return PortfolioChartRange.fromValue(value)
    }

    override fun getSelectedPortfolioKey(): String? = portfolioId

    override val selectionType: PortfolioSelectionType
        get() = portfolioSelectionType

    override val isSyncQueueSupported: Boolean
        get() = false

    /**
     * Always returns false: the refresh is started here asynchronously, so the caller must not
     * refresh again itself.
     */
    override fun shouldRefresh(force: Boolean, silent: Boolean): Boolean {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            portfolioWalletLookup(force, silent)
        }
        return false
    }

    override fun onCleared() {
        // Clears queued repository work before the scope is cancelled, so it does not run for a
        // view model that is gone.
        repository.pendingJobs.clear()
        super.onCleared()
    }

    override fun isAllPortfoliosSelected(): Boolean = false

    override fun resetState() {
        // Once the watchlist is at its limit and the prompt preference is unset, only the event is
        // sent and nothing is added.
        if (!AppPreferences.watchlistPrompt() && repository.count(null) >= AppGlobals.maxWatchlistSize()) {
            watchlistEvents.l(Unit)
        } else {
            selectedPortfolio?.let { selected ->
                val walletAddress = selected.walletAddress
                // The chain name is sent as null when the selection has no name.
                val chainName = if (selected.hasName()) selected.name else null
                AnalyticsTracker.dispatchEvent(
                    "explorer_add_to_watchlist_clicked",
                    false, true, false,
                    AnalyticsParam("source", "portfolio"),
                    AnalyticsParam("wallet", walletAddress),
                    AnalyticsParam("chain", chainName)
                )
                // Failures are handled with the selected portfolio in context instead of the
                // shared exceptionHandler.
                viewModelScope.launch(
                    ExplorerExceptionHandler(this, selected) + dispatcher.main
                ) {
                    explorerToastCoroutine(selected)
                }
            }
        }
    }

    override val isGoalsFeatureEnabled: Boolean
        get() = false

    override fun saveSelection(selection: PortfolioSelectionModel) {
        // Only the id is kept; it is what getSelectedPortfolioKey returns.
        portfolioId = selection.id
    }

    override fun hasPositiveDefiValue(): Boolean = false

    override fun saveDateRange(dateRange: Int) {
        val preferences = AppPreferences.preferences
        preferences.edit()
            .putInt("PREF_EXPLORER_DATE_RANGE", dateRange)
            .apply()
    }
}
