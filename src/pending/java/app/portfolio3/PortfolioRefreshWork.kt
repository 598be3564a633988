package app.portfolio3

import androidx.lifecycle.viewModelScope
import app.portfolio.chart.ChartState
import app.portfolio.chart.PortfolioChartModel
import kotlinx.coroutines.launch

class PortfolioRefreshWork(
    private val showLoading: Boolean,
    private val viewModel: PortfolioViewModel,
    private val forceRefresh: Boolean,
    private val cancelPrevious: Boolean,
    private val notifyOnly: Boolean,
) {
    fun run() {
        // The loading placeholder is posted only when the chart has no points, so existing data
        // stays visible.
        if (showLoading && viewModel.chartDataLiveData.d().let { chartModel ->
                chartModel == null || chartModel.entryPoints.isNullOrEmpty()
            }) {
            viewModel.chartDataLiveData.l(
                PortfolioChartModel(
                    emptyList(),
                    ChartState.LOADING,
                    forceRefresh,
                    viewModel.getDateRange()
                )
            )
        }
        if (cancelPrevious) {
            // Cancelled before the refresh check, even if no new load starts afterwards.
            viewModel.chartJob?.cancel()
        }
        if (viewModel.shouldRefresh(cancelPrevious, forceRefresh)) {
            // All-portfolios mode, or no portfolios yet, refreshes through a task on the main
            // dispatcher; otherwise one portfolio is saved and loaded.
            if (viewModel.isAllPortfoliosSelected || viewModel.portfolios.isEmpty()) {
                val forceRefresh2 = viewModel.isAllPortfoliosSelected && viewModel.selectedPortfolioId == null
                viewModel.viewModelScope.launch(
                    viewModel.exceptionHandler + viewModel.dispatcher.main
                ) {
                    PortfolioRefreshTask(viewModel, notifyOnly, cancelPrevious, forceRefresh2, forceRefresh).run()
                }
                return
            }
            viewModel.saveSelectedPortfolio()
            // Nothing is loaded when no portfolio key is selected.
            viewModel.selectedPortfolioKey?.let {
                viewModel.loadPortfolio(it, cancelPrevious, forceRefresh)
            }
        }
    }
}
