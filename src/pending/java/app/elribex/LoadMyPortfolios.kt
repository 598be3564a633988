package app.elribex

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * Fetches the MY_PORTFOLIOS portfolio model, passing true as the repository flag.
 */
suspend fun ActionPortfolioViewModel.loadMyPortfolios() =
    PortfolioHelpers.fetchPortfolioModel(
        portfolioRepository, true, PortfolioSelectionType.MY_PORTFOLIOS
    )
