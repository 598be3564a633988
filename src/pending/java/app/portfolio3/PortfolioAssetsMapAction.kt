package app.portfolio3

class PortfolioAssetsMapAction(
    private val viewModel: PortfolioViewModel,
    private val assets: List<Any>,
) {
    /**
     * Delegates the mapping of the asset list to the view model.
     */
    operator fun invoke(): Any {
        return viewModel.portfolioAssetModelsListToSingleMapper(assets)
    }
}
