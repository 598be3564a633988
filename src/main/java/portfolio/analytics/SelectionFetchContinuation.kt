/*
 * Loads the portfolio models for the current portfolioSelectionType, passing false, and casts them
 * to a list.
 */
package portfolio.analytics

import app.format.PortfolioHelpers.fetchPortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

suspend fun PortfolioAnalyticsViewModel3.fetchSelection(): List<PortfolioModel> {
    return portfolioRepository.fetchPortfolioModel(
        false,
        portfolioSelectionType
    ) as List<PortfolioModel>
}
