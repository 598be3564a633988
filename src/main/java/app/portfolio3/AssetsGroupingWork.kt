/*
 * Picks the asset list for the totals view. When one portfolio is selected, it returns that
 * portfolio's assets. When all are selected and there is only one portfolio, it returns that
 * portfolio's assets. Otherwise it takes the assets of every portfolio shown on the total and
 * merges them per coin.
 */
package app.portfolio3

import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class AssetsGroupingWork(private val viewModel: PortfolioViewModel) {
    /**
     * Null can come only from the selected-portfolio branch; the other branches return a list. As
     * an extension on CoroutineScope, the per-coin async merges become children of the caller's
     * scope.
     */
    suspend fun CoroutineScope.group(): List<PortfolioAssetModel>? {
        if (!viewModel.isAllPortfoliosSelected) {
            return viewModel.getSelectedPortfolio()?.portfolioAssets
        }
        val portfolios = viewModel.getPortfolios()
        // With zero portfolios this falls through to the merge path and yields an empty list. A
        // lone portfolio hidden from the total also yields an empty list, not null.
        if (portfolios.size == 1) {
            return if (portfolios[0].showOnTotal) {
                portfolios[0].portfolioAssets
            } else {
                emptyList()
            }
        }
        // Assets of the same coin across portfolios are merged in parallel
        return portfolios
            .asSequence()
            .filter { it.showOnTotal }
            .flatMap { it.portfolioAssets }
            .toList()
            .groupBy { it.coinModel.id }
            .map { async { PortfolioAssetsMapAction(viewModel, it.value).merge() } }
            .awaitAll()
    }
}
