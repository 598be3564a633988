package app.portfolio.chart

/**
 * What the portfolio chart shows (missing from the first commit; written from its callers: PortfolioViewModel
 * publishes LOADING while a range loads, GENERATING while the backend still builds the chart, NORMAL otherwise).
 */
enum class ChartState {
    LOADING,
    GENERATING,
    NORMAL
}
