package app.callbacks2

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * Loads the user's own portfolios through the portfolios repository.
 */
suspend fun CoinOverviewViewModel.portfolioSelection() =
    with(PortfolioHelpers) {
        portfoliosRepository.fetchPortfolioModel(
            true,
            PortfolioSelectionType.MY_PORTFOLIOS,
        )
    }
