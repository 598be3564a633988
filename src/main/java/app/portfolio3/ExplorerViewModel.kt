/*
 * A PortfolioViewModel for explorer portfolios that turns off manual, history-tab, transaction,
 * switching, sync-queue, goals, DeFi and all-portfolios behaviour. Its date range is kept under
 * its own preference key, and saveSelection stores the id that getSelectedPortfolioKey later
 * returns. resetState is used for adding to the watchlist. It either emits a watchlist event when
 * the limit is reached, or logs analytics and launches ExplorerToastCoroutine for the selected
 * portfolio.
 */
package app.portfolio3

import ads.actions.AppGlobals
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.portfolio.chart.PortfolioChartRange
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ExplorerViewModel : PortfolioViewModel() {

    /**
     * Written only by saveSelection and returned as the selected portfolio key.
     */
    var portfolioId: String? = null
    var selectedId: String? = null

    val portfolioSelectionType = PortfolioSelectionType.EXPLORER

    val dateRangeLiveData = MutableLiveData<Int?>()
    private val dateRange = dateRangeLiveData
    /**
     * Receives Unit when an add to the watchlist is refused at the size limit; watchlistAction
     * exposes the same instance.
     */
    private val watchlistEvents = MutableLiveData<Unit?>()
    val watchlistAction = watchlistEvents
    val emptyIconRes = R.drawable.ic_not_supported

    fun loadPortfolio(portfolio: PortfolioModel, force: Boolean, silent: Boolean) {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            loadExplorerPortfolio(portfolio, force, silent)
        }
    }

    override fun isManualPortfolio(): Boolean = false

    override fun isHistoryTab(): Boolean = false

    override fun isTransactionsSupported(): Boolean = false

    override fun isPortfolioSwitchSupported(): Boolean = false

    override fun getIconRes(): Int = emptyIconRes

    override fun getDateRange(): PortfolioChartRange {
        val preferences = AppPreferences.preferences
        // When nothing has been saved, 1 is used and passed to PortfolioChartRange.fromValue.
        val value = preferences.getInt("PREF_EXPLORER_DATE_RANGE", 1)
        return PortfolioChartRange.fromValue(value)
    }

    override fun getSelectedPortfolioKey(): String? = portfolioId

    override fun getSelectionType(): PortfolioSelectionType = portfolioSelectionType

    override fun isSyncQueueSupported(): Boolean = false

    /**
     * Starts a PortfolioWalletLookup on the main dispatcher and always returns false at once, so
     * the lookup runs asynchronously.
     */
    override fun shouldRefresh(force: Boolean, silent: Boolean): Boolean {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            PortfolioWalletLookup(this@ExplorerViewModel, force, silent)
        }
        return false
    }

    override fun onCleared() {
        // Pending repository jobs are cleared before the base class cleanup.
        repository.pendingJobs.clear()
        super.onCleared()
    }

    override fun isAllPortfolios(): Boolean = false

    override fun resetState() {
        // Example: if watchlistPrompt() is false, the limit is 5 and 5 watchlists exist, only the
        // event is posted and nothing is added.
        if (!AppPreferences.watchlistPrompt() && repository.countPortfolios(PortfolioSelectionType.WATCHLIST) >= AppGlobals.maxWatchlistSize()) {
            watchlistEvents.postValue(Unit)
        } else {
            getSelectedPortfolio()?.let { selected ->
                val walletAddress = selected.walletAddress
                // An empty name is sent as a null chain parameter instead of an empty string.
                val chainName = if (selected.name.isNotEmpty()) selected.name else null
                AnalyticsTracker.dispatchEvent(
                    "explorer_add_to_watchlist_clicked",
                    false, true, false,
                    AnalyticsParam("source", "portfolio"),
                    AnalyticsParam("wallet", walletAddress),
                    AnalyticsParam("chain", chainName)
                )
                // The handler is bound to the selected portfolio, so failures of the toast
                // coroutine go to portfolio-specific handling.
                viewModelScope.launch(
                    PortfolioLoadExceptionHandler(CoroutineExceptionHandler.Key, this@ExplorerViewModel, selected) + dispatcher.main
                ) {
                    ExplorerToastCoroutine(this@ExplorerViewModel, selected).run()
                }
            }
        }
    }

    override val isGoalsFeatureEnabled: Boolean
        get() = false

    override fun saveSelection(selection: PortfolioSelectionModel) {
        portfolioId = selection.id
    }

    override fun hasPositiveDefiValue(): Boolean = false

    override fun saveDateRange(dateRange: Int) {
        val preferences = AppPreferences.preferences
        // Uses the same key that getDateRange reads, so the next call returns this value.
        preferences.edit()
            .putInt("PREF_EXPLORER_DATE_RANGE", dateRange)
            .apply()
    }
}
