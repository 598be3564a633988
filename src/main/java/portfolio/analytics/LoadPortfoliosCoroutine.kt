/*
 * Fetches the portfolios for the view model's selection type, passing insertIfAbsent = false, and
 * casts the result unchecked to a list of PortfolioModel.
 */
package portfolio.analytics

import app.format.PortfolioHelpers.fetchPortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

@Suppress("UNCHECKED_CAST")
suspend fun fetchPortfolios(viewModel: PortfolioAnalyticsViewModel2) = viewModel.portfolioRepository.fetchPortfolioModel(
    insertIfAbsent = false,
    type = viewModel.selectionType,
) as List<PortfolioModel>
