/*
 * Fetches one page of analytics for the view model's portfolio, selected filter and section,
 * passing displayMode as the paging position and 30 rows.
 */
package portfolio.analytics

suspend fun loadAnalyticsData(model: PortfolioAnalyticsViewModel2, currency: String) =
    model.analyticsRepository.fetchPortfolioAnalytics(
        portfolioId = model.portfolioId,
        currency = currency,
        filter = model.getSelectedFilter()?.key,
        section = model.analytics?.id.orEmpty(),
        portfolioSelectionType = model.selectionType,
        displayMode = model.displayMode,
        rowCount = 30,
        sortType = null,
    )
