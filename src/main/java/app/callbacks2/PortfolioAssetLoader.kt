/*
 * Requests up to 3 of the user's own portfolios for this coin's identifier, leaving out pending
 * entries, narrowed by the search text when one is given.
 */
package app.callbacks2

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.portfolio.PortfolioHistoryRequestDTO

internal suspend fun CoinOverviewViewModel.loadPortfolioAssets(search: String?) =
    portfolioFetcher.fetchPortfolioSelection(
        PortfolioHistoryRequestDTO(limit = 3, showPendings = false).apply {
            coinId = coin.identifier
            selectionType = PortfolioSelectionType.MY_PORTFOLIOS.type
            query = search
        },
        PortfolioSelectionType.MY_PORTFOLIOS,
        null,
    )
