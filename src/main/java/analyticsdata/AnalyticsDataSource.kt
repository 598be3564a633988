package analyticsdata

/**
 * Missing from the first commit; written from its one caller, portfolio.analytics.PortfolioOverviewViewModel, which
 * keeps the source it is given (Hilt injected it) and calls nothing on it: only the type is needed.
 */
class AnalyticsDataSource
