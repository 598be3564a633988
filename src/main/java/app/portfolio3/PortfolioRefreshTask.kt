/*
 * Refreshes the portfolio screen by showing cached chart data when allowed, fetching the portfolio
 * list and then loading the data it needs. With forceSync, or with no selected portfolio key, it
 * publishes the whole list, refreshes all portfolios, starts a sync if any portfolio is syncing
 * and starts periodic refresh. Otherwise it loads only the selected portfolio.
 */
package app.portfolio3

import app.portfolio.model.ChartDataModel
import app.session.UserSession
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState

internal class PortfolioRefreshTask(
    private val viewModel: PortfolioViewModel,
    private val showSkeletonLoader: Boolean,
    private val showProgressBar: Boolean,
    private val forceSync: Boolean,
    private val isPaging: Boolean
) {
    suspend fun run() {
        val isColdMarket = viewModel.isColdMarket()
        val now = viewModel.isLoaded
        var cachedModel: ChartDataModel? = null
        // The cache is skipped for a cold market and when a skeleton loader is requested on an
        // already loaded screen. When paging, the cached data is published with its flag set to
        // false.
        if (!isColdMarket && !(showSkeletonLoader && now)) {
            cachedModel = viewModel.getCachedChartData()
            cachedModel?.let {
                viewModel.publishChartData(it, !this.isPaging)
            }
        }

        val portfolios = viewModel.repository.getPortfolios(
            showProgressBar, viewModel.getSelectionType(), viewModel.pendingPortfolioId
        )
        viewModel.persistPendingSelection()
        viewModel.publishPortfolioList(portfolios)
        val portfolioId = viewModel.getSelectedPortfolioKey()
        if (this.forceSync || portfolioId == null) {
            viewModel.searchQuery = UserSession.getUserId()
            viewModel.filteredItems.postValue(portfolios)
            viewModel.refreshPortfolios()
            viewModel.publishActions(portfolios, null)
            if (viewModel.getPortfolios().isNotEmpty()) {
                // cachedModel == null tells refreshAllPortfolios that no cached chart was shown.
                viewModel.refreshAllPortfolios(showProgressBar, cachedModel == null)
            }
            val hasSyncing =
                portfolios.any { it.syncState === PortfolioSyncState.SYNCING }
            if (hasSyncing) {
                viewModel.syncPortfolios(viewModel.getSelectionType())
            }
            viewModel.startPeriodicRefresh()
        } else {
            viewModel.loadPortfolio(
                portfolioId,
                showProgressBar, this.isPaging
            )
        }
    }
}
