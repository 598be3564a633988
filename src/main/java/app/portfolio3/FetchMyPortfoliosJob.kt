package app.portfolio3

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

// Fetch the portfolio model for my portfolios.
internal suspend fun PortfoliosViewModel.fetchMyPortfolios(refresh: Boolean): PortfolioModel? {
    // refresh is passed through, so false may return a cached model; the result may be null.
    // PortfolioHelpers.fetchPortfolioModel is an extension of the cache: called on it here; it answers the
    // cache's list of models, whose first is the one asked for.
    val result = with(PortfolioHelpers) { repository.fetchPortfolioModel(refresh, PortfolioSelectionType.MY_PORTFOLIOS) }
    return result as? PortfolioModel ?: (result as? List<*>)?.firstOrNull() as? PortfolioModel
}
