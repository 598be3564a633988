package app.portfolio3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ReceiveListLoadTask(
    private val viewModel: ReceiveViewModel
) {
    suspend fun run() {
        val portfolios = withContext(Dispatchers.IO) {
            PortfolioSelectionLoader2(viewModel).run()
        }
        // Replace networkItems before building, so the click listener rebuilds from the same list.
        viewModel.networkItems.clear()
        viewModel.networkItems.addAll(portfolios)
        val parentItems = viewModel.buildItems(portfolios)
        viewModel.depositSupportedLive.l(parentItems)
        val selectedItem = viewModel.selectedReceiveModel
        // The multi-chain parent is selected only if the current selection has a deposit address.
        if (selectedItem != null && selectedItem.depositAddress != null) {
            viewModel.selectMultiChainParent()
        }
    }
}
