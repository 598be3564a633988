package portfolio.analytics

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/**
 * Passing false reads portfolios without forcing a sync, unlike the forced fetch used when a
 * refresh asks for sync.
 */
suspend fun ActionPortfolioViewModel.fetchSelection(): List<PortfolioModel> {
    return PortfolioHelpers.fetchPortfolioModel(
        portfolioRepository,
        false,
        portfolioSelectionType
    )
}
