package app.portfolio3

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/**
 * A portfolio of the explorer's wallet (ExplorerViewModel.loadPortfolio; the wallet or one of
 * its chains) becomes the explorer's selection and is looked up again (PortfolioWalletLookup), [force] past the cache,
 * [silent] without the loading state.
 */
internal suspend fun ExplorerViewModel.loadExplorerPortfolio(portfolio: PortfolioModel, force: Boolean, silent: Boolean) {
    portfolioId = portfolio.id
    PortfolioWalletLookup(this, force, silent)
}
