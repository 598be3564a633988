package app.portfolio3

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

// Fetch the portfolio model for my portfolios.
internal suspend fun PortfoliosViewModel.fetchMyPortfolios(refresh: Boolean): PortfolioModel? {
    // refresh is passed through, so false may return a cached model; the result may be null.
    return PortfolioHelpers.fetchPortfolioModel(repository, refresh, PortfolioSelectionType.MY_PORTFOLIOS)
}
