/*
 * Runs one refresh of the portfolio screen from its flags. It may first post a loading chart and
 * may cancel the running chart job. If shouldRefresh agrees, it either launches
 * PortfolioRefreshTask on the main dispatcher, for all portfolios or an empty list, or loads the
 * single selected portfolio by its key.
 */
package app.portfolio3

import androidx.lifecycle.viewModelScope
import app.portfolio.chart.ChartState
import app.core.PortfolioChartData
import kotlinx.coroutines.launch

class PortfolioRefreshWork(
    private val showLoading: Boolean,
    private val viewModel: PortfolioViewModel,
    private val forceRefresh: Boolean,
    private val cancelPrevious: Boolean,
    private val notifyOnly: Boolean,
) {
    fun run() {
        // The loading placeholder is posted only when no chart data exists or it has no entries,
        // so an existing chart stays visible.
        if (showLoading && viewModel.chartData.value.let { chartModel ->
                chartModel == null || chartModel.entries.isEmpty()
            }) {
            viewModel.chartData.postValue(
                PortfolioChartData(
                    emptyList(),
                    ChartState.LOADING,
                    forceRefresh,
                    viewModel.getDateRange()
                )
            )
        }
        if (cancelPrevious) {
            viewModel.chartJob?.cancel()
        }
        if (viewModel.shouldRefresh(cancelPrevious, forceRefresh)) {
            // An empty portfolio list takes the task path even when a single portfolio is
            // selected.
            if (viewModel.isAllPortfoliosSelected || viewModel.getPortfolios().isEmpty()) {
                // This extra flag holds only when all portfolios are selected and no portfolio id
                // is selected.
                val forceRefresh2 = viewModel.isAllPortfoliosSelected && viewModel.getSelectedPortfolioId() == null
                viewModel.viewModelScope.launch(
                    viewModel.exceptionHandler + viewModel.dispatcher.main
                ) {
                    PortfolioRefreshTask(viewModel, notifyOnly, cancelPrevious, forceRefresh2, forceRefresh).run()
                }
                return
            }
            // The pending selection is persisted before the selected key is read. A null key skips
            // the load.
            viewModel.persistPendingSelection()
            viewModel.getSelectedPortfolioKey()?.let {
                viewModel.loadPortfolio(it, cancelPrevious, forceRefresh)
            }
        }
    }
}
