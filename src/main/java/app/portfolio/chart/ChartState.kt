package app.portfolio.chart

/**
 * What the portfolio chart shows (PortfolioViewModel
 * publishes LOADING while a range loads, GENERATING while the backend still builds the chart, NORMAL otherwise).
 */
enum class ChartState {
    LOADING,
    GENERATING,
    NORMAL
}
