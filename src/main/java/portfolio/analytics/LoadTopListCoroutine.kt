/*
 * Rebuilds the portfolio choices for the analytics view model. It clears pendingItems, fetches
 * portfolios on the IO dispatcher, narrows them for the top-interacted-list section, stores them
 * in pendingItems, and maps each to an item using the resolved portfolio id. It puts an
 * all-portfolios item first, publishes the list to selections and only then calls
 * updateSelectedPortfolio.
 */
package portfolio.analytics

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTopList(viewModel: PortfolioAnalyticsViewModel2) {
    viewModel.pendingItems.clear()
    var portfolios = withContext(Dispatchers.IO) { fetchPortfolios(viewModel) }
    if (viewModel.analytics?.id == "top-interacted-list") {
        // Keep wallets and portfolios that contain at least one wallet
        portfolios = portfolios.filter {
            // A portfolio whose subPortfolios is null fails this check, since null == true is
            // false.
            it.type == PortfolioType.WALLET || it.subPortfolios?.any { subPortfolio ->
                subPortfolio.type == PortfolioType.WALLET
            } == true
        }
    }
    viewModel.pendingItems += portfolios
    val models = viewModel.pendingItems.map { viewModel.portfolioItemMapper.map(it, viewModel.resolvePortfolioId()) }.toMutableList()
    // Inserted at index 0 so the all-portfolios entry always heads the list, ahead of every mapped
    // portfolio.
    models.add(0, viewModel.portfolioItemMapper.mapAllPortfolios(viewModel.resolvePortfolioId(), selectionType = viewModel.selectionType))
    viewModel.selections.value = models
    viewModel.updateSelectedPortfolio()
}
