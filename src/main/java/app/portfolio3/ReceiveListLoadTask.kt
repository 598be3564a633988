/*
 * Loads My Portfolios on IO, stores them in portfolioItems, then builds and posts the selection
 * rows. When a selected item with a deposit address exists, it also selects the multi-chain
 * parent.
 */
package app.portfolio3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReceiveListLoadTask(
    private val viewModel: ReceiveViewModel
) {
    suspend fun run() {
        val portfolios = withContext(Dispatchers.IO) {
            PortfolioSelectionLoader2(viewModel).run()
        }
        // Replace portfolioItems before building, so the click listener rebuilds from the same list.
        viewModel.portfolioItems.clear()
        viewModel.portfolioItems.addAll(portfolios)
        val parentItems = viewModel.buildItems(portfolios)
        viewModel.portfolioSelectionsLive.postValue(parentItems)
        val selectedItem = viewModel.selectedReceiveModel
        // With no selection, or with no deposit address, the current selection is left as it is.
        if (selectedItem != null && selectedItem.depositAddress != null) {
            viewModel.selectMultiChainParent()
        }
    }
}
