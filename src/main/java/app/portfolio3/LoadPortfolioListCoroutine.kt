/*
 * Fetches the portfolio list on the IO dispatcher and stores it on the view model. It then
 * rebuilds the shared selection items, all collapsed and marked against the current selected id,
 * and publishes them.
 */
package app.portfolio3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadPortfolioList(viewModel: PortfolioSelectionViewModel) {
    val list = withContext(Dispatchers.IO) {
        viewModel.portfolioRepository.getPortfolios(false, viewModel.selectionType, null)
    }.toMutableList()
    viewModel.portfolioList = list
    val portfolios = viewModel.portfolioList
    val items = viewModel.selectionItems
    // The list is cleared first so that repeated loads don't append duplicates, and the same list
    // instance is then posted.
    items.clear()
    for (selection in portfolios) {
        items.add(
            viewModel.portfolioItemMapper.map(
                selection,
                viewModel.selectedId,
                expanded = false
            )
        )
    }
    viewModel.mutableSelections.value = viewModel.selectionItems
}
