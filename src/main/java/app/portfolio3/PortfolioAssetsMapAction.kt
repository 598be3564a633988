/*
 * Merges a list of portfolio asset models into one by passing the whole list to the view model's
 * single-model mapper.
 */
package app.portfolio3

import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel

class PortfolioAssetsMapAction(
    private val viewModel: PortfolioViewModel,
    private val assets: List<PortfolioAssetModel>,
) {
    fun merge(): PortfolioAssetModel {
        return viewModel.portfolioAssetModelsListToSingleMapper(assets)
    }
}
