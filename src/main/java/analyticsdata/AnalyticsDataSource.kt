package analyticsdata

/**
 * The source portfolio.analytics.PortfolioOverviewViewModel is given (Hilt injects it); it calls nothing on it, so
 * only the type is needed.
 */
class AnalyticsDataSource
