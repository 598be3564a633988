package app.callbacks2

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * Loads the user's own portfolios through the portfolios repository.
 */
suspend fun CoinOverviewViewModel.portfolioSelection() =
    portfoliosRepository.getPortfolios(
        true,
        PortfolioSelectionType.MY_PORTFOLIOS,
        null,
    )
