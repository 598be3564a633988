/*
 * Builds the totals model for the portfolio screen and posts it. Assets are grouped on the IO
 * dispatcher, then combined with the view model's selection, value, sort and pending fields. After
 * posting, the loaded flag is always reset. The pending selection id and sort type are cleared
 * only when clearPending is set.
 */
package app.portfolio3

import app.portfolio.model.AssetsContractDataModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.withContext

class PortfolioStatePublisher(
    private val viewModel: PortfolioViewModel,
    private val clearPending: Boolean,
) {
    suspend fun publish() {
        val coroutineContext = viewModel.dispatcher.io
        val grouped = withContext(coroutineContext) {
            // run brings the CoroutineScope receiver of withContext into scope for the group
            // extension, so withContext waits for every per-coin merge.
            AssetsGroupingWork(viewModel).run {
                group()
            }
        }
        viewModel.totalsLiveData.postValue(
            AssetsContractDataModel(
                assets = grouped.orEmpty(),
                portfolioTotalValue = viewModel.selectedValue,
                portfolioType = viewModel.getSelectedPortfolio()?.type,
                portfolioId = viewModel.getSelectedPortfolioKey(),
                portfolioSelectionType = viewModel.getSelectionType(),
                hiddenCoinCount = if (grouped != null) {
                    // The hidden count is 0 when grouping returned null. With all portfolios
                    // selected it is summed, so portfolios hiding 2 and 3 coins give 5.
                    if (viewModel.isAllPortfoliosSelected) {
                        viewModel.getPortfolios().sumOf(PortfolioModel::hiddenCoinCount)
                    } else {
                        viewModel.getSelectedPortfolio()?.hiddenCoinCount ?: 0
                    }
                } else {
                    0
                },
                hiddenStateChanged = viewModel.isPortfolioLoaded,
                profitLossOptionKey = viewModel.pendingSelectionId,
                sortType = viewModel.assetsSortType,
                forceHideBalances = viewModel.isMultiChainOnly(),
                sharedToken = viewModel.pendingPortfolioId,
            )
        )
        if (clearPending) {
            viewModel.pendingSelectionId = null
            viewModel.assetsSortType = null
        }
        // Reset on every publish, so the hiddenStateChanged value is sent in one model only.
        viewModel.isPortfolioLoaded = false
    }
}
