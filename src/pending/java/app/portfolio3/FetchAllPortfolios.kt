package app.portfolio3

import app.format.PortfolioHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads every portfolio for the current selection type without filtering, using cached data since
 * forceRefresh is false.
 */
class FetchAllPortfolios(private val viewModel: PortfolioListViewModel) {
    suspend operator  fun invoke() {
        val portfolios = withContext(Dispatchers.IO) {
            PortfolioHelpers.fetchPortfolioModel(
                viewModel.portfolioRepository,
                false,
                viewModel.selectionType
            )
        }

        viewModel.portfolioList = portfolios.toMutableList()
        // The false flag marks this as the unfiltered list.
        viewModel.buildPortfolioList(viewModel.portfolioList, false)
        viewModel.mutableSelections.l(viewModel.selectionItems)
    }
}
