package app.portfolio.chart

/**
 * One point of the portfolio value chart (PortfolioChartModel holds a list of them): when, and the portfolio's worth
 * then.
 */
data class PortfolioChartEntryPoint(
    val time: Long,
    val value: Double,
)
