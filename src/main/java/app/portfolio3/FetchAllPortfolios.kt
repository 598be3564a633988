/*
 * Loads the portfolios of the view model's current selection type on the IO dispatcher and stores
 * a mutable copy. It then lets buildPortfolioList fill selectionItems before they are published.
 */
package app.portfolio3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAllPortfolios(private val viewModel: PortfolioSelectionViewModel) {
    suspend operator  fun invoke() {
        val portfolios = withContext(Dispatchers.IO) {
            // (R8 PortfolioHelpers.fetchPortfolioModel: the cache's list of that type, cached when loaded)
            viewModel.portfolioRepository.getPortfolios(false, viewModel.selectionType, null)
        }

        viewModel.portfolioList = portfolios.toMutableList()
        // FilterWalletSubPortfolios passes true here, and this call passes false.
        PortfolioSelectionViewModel.buildPortfolioList(viewModel, viewModel.portfolioList, false)
        viewModel.mutableSelections.value = viewModel.selectionItems
    }
}
