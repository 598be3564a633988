/*
 * Selects a portfolio by id. It shows any cached chart first, then finds the portfolio, from the
 * cache when not refreshing or from the network otherwise. If the found portfolio belongs to the
 * other selection type, it is looked up under that type and the saved preference is switched.
 * applyPortfolio then publishes state only when the model is still the selected one.
 */
package app.portfolio3

import app.analytics.AppPreferences
import app.portfolio.model.ChartDataModel
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.portfolio.util.isWatchlist

internal suspend fun PortfolioViewModel.selectPortfolio(id: String, refresh: Boolean, isInitial: Boolean) {
    val chartDataModel = getCachedChartData()
    if (chartDataModel != null) {
        // Shows cached chart data at once, before the portfolio lookup.
        publishChartData(chartDataModel, !isInitial)
    }
    val portfolioCacheHelper = repository
    val portfolioModel = if (!refresh) {
        // Without refresh, a cached portfolio is used and the network is only a fallback; with
        // refresh, the network is always asked.
        portfolioCacheHelper.findPortfolio(id, getSelectionType())?.let { portfolioCacheHelper.toModel(it) } ?: portfolioCacheHelper.refreshPortfolio(id, getSelectionType(), pendingPortfolioId)
    } else {
        portfolioCacheHelper.refreshPortfolio(id, getSelectionType(), pendingPortfolioId)
    }?.let { model ->
        if (model.id == id) model else model.subPortfolios?.find { it.id == id }
    }
    if (portfolioModel != null) {
        if (portfolioModel.selectionType != getSelectionType()) {
            // Watchlist selections switch to my portfolios, and every other type switches to the
            // watchlist.
            val type = if (isWatchlist(getSelectionType())) PortfolioSelectionType.MY_PORTFOLIOS else PortfolioSelectionType.WATCHLIST
            val model = portfolioCacheHelper.getPortfolioModel(portfolioModel.id, type)
            if (model != null) {
                AppPreferences.setPortfolioSelectionType(type.type)
                applyPortfolio(this, refresh, chartDataModel, model)
            }
        } else applyPortfolio(this, refresh, chartDataModel, portfolioModel)
    }
    // Runs even when no portfolio was found.
    startPeriodicRefresh()
}

internal fun applyPortfolio(
    vm: PortfolioViewModel, refresh: Boolean, chartDataModel: ChartDataModel?, portfolioModel: PortfolioModel
) {
    // Models that are no longer the selected portfolio are ignored.
    if (portfolioModel.id == vm.getSelectedPortfolioKey()) {
        if (portfolioModel.syncState == PortfolioSyncState.SYNCING) {
            vm.refreshPortfolio(portfolioModel)
        }
        vm.publishSelectionState(portfolioModel)
        vm.publishChainPortfolios(false)
        vm.errorLiveData.value = portfolioModel
        vm.publishActions(listOf(portfolioModel), null)
        vm.refreshPortfolios()
        // The second argument is true only when no cached chart was shown earlier.
        vm.refreshAllPortfolios(refresh, chartDataModel == null)
    }
}
