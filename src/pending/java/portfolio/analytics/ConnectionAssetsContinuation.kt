package portfolio.analytics

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * Loads one portfolio with forced refresh; the result is discarded by changeSelection, which
 * relies on the load's effect on the repository.
 */
suspend fun ActionPortfolioViewModel.fetchConnectionAssets(selectionModel: PortfolioSelectionModel) =
        PortfolioHelpers.loadPortfolio(
                portfolioRepository,
                selectionModel.id,
                true,
                portfolioSelectionType
        )
