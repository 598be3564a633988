/*
 * Loads the user's own portfolios on the IO dispatcher, stores them on the view model and rebuilds
 * its selection items as one flat list, where each portfolio's item is followed by its
 * sub-portfolios' items. It then publishes that list through mutableSelections.
 */
package app.portfolio3

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BuildPortfolioItems(private val viewModel: PortfolioSelectionViewModel) {

    suspend operator fun invoke() {
        val portfolio = withContext(Dispatchers.IO) {
            // (R8 PortfolioHelpers.fetchPortfolioModel: the cache's list, cached when loaded)
            viewModel.portfolioRepository.getPortfolios(false, PortfolioSelectionType.MY_PORTFOLIOS, null)
        }

        // toMutableList copies the repository's result, so later edits to portfolioList leave the
        // returned list alone.
        viewModel.portfolioList = portfolio.toMutableList()

        val portfolioList = viewModel.portfolioList
        val items = viewModel.selectionItems
        // Clearing first makes each call replace the previous run's items instead of appending to
        // them.
        items.clear()
        for (each in portfolioList) {
            val selectedId = viewModel.selectedId
            // A multi-chain portfolio counts as deposit-capable even when its depositSupported is
            // false.
            val isDepositSupported = each.isMultiChain || each.depositSupported
            val feat = viewModel.isFeatureEnabled()
            items.add(
                viewModel.portfolioItemMapper.map(
                    each,
                    selectedId,
                    isDepositSupported = isDepositSupported,
                    isSelected = false,
                    featureEnabled = feat
                )
            )
            // Multi-chain portfolios are shown without their sub-portfolios
            if (each.isMultiChain) continue
            val subPortfolios = each.subPortfolios ?: continue
            val list = subPortfolios.mapIndexed { index, m ->
                val subSelectedId = viewModel.selectedId
                // Only the final sub-portfolio gets isLast; with three subs, index 2 equals size 3
                // minus 1.
                val isLast = index == subPortfolios.size - 1
                val depositSupported = m.depositSupported
                val featureEnabled = viewModel.isFeatureEnabled()
                viewModel.portfolioItemMapper.map(
                    m,
                    subSelectedId,
                    isLast = isLast,
                    position = index,
                    isDepositSupported = depositSupported,
                    isSelected = false,
                    featureEnabled = featureEnabled
                )
            }
            items.addAll(list)
        }
        // This publishes the same list object that selectionItems holds.
        viewModel.mutableSelections.value = viewModel.selectionItems
    }
}
