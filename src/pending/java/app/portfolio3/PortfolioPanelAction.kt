/*
 * Runs one panel action on the assets view model, chosen by id: 0 toggles showAll, 1 switches to
 * compact mode and any other value switches to full mode.
 */
package app.portfolio3

class PortfolioPanelAction(
    private val viewModel: PortfolioAssetsViewModel,
    private val id: Int,
) : () -> Unit {

    override fun invoke() {
        when (id) {
            0 -> {
                viewModel.showAll = !viewModel.showAll
                // Hiding assets while hiddenAssets is still null needs a fresh load; otherwise the
                // existing items are republished.
                if (viewModel.hiddenAssets == null && !viewModel.showAll) {
                    viewModel.reloadPortfolio()
                } else {
                    viewModel.publishItems(false)
                }
            }
            1 -> {
                // Does nothing while assetsLiveData.d() returns null.
                viewModel.assetsLiveData.d() ?: return
                viewModel.summaryLiveData.l(true)
                viewModel.isCompact = true
                viewModel.refreshAssets()
                viewModel.publishSortedAssets()
            }
            else -> {
                viewModel.assetsLiveData.d() ?: return
                viewModel.isCompact = false
                viewModel.refreshAssets()
                viewModel.publishSortedAssets()
                viewModel.summaryLiveData.l(false)
            }
        }
    }
}
