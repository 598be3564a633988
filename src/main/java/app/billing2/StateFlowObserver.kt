package app.billing2

import app.format.PortfolioHelpers

/**
 * Runs the portfolio fetch on the view model's data source.
 */
class StateFlowObserver(private val viewModel: PortfolioSyncViewModel) {

    /**
     * Suspends until [PortfolioHelpers.fetchPortfolio] completes for the view model's data source.
     */
    suspend fun observe() {
        // Suspends the caller for the whole fetch; nothing is launched here.
        with(PortfolioHelpers) { viewModel.dataFlow.fetchPortfolio() }
    }
}
