package portfolio.analytics

import app.format.PortfolioHelpers

/**
 * Loads portfolios for the current selection type without profit and loss data.
 */
suspend fun fetchPortfolios(viewModel: PortfolioAnalyticsViewModel2) = PortfolioHelpers.fetchPortfolioModel(
    repository = viewModel.portfolioRepository,
    includePnl = false,
    selectedList = viewModel.selectionType,
)
