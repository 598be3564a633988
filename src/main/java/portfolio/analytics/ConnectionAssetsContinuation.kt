package portfolio.analytics

import app.format.PortfolioHelpers.loadPortfolio
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

// The receiver portfolio.analytics.ActionPortfolioViewModel is PortfolioAnalyticsViewModel3 (also in fetchSelection).
/**
 * Loads one portfolio with forced refresh; the result is discarded by changeSelection, which
 * relies on the load's effect on the repository.
 */
suspend fun PortfolioAnalyticsViewModel3.fetchConnectionAssets(selectionModel: PortfolioSelectionModel) =
        portfolioRepository.loadPortfolio(
                selectionModel.id,
                true,
                portfolioSelectionType
        )
