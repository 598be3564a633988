/*
 * Holds what the portfolio chart needs: its points, its state, an animation flag and the date
 * range.
 */
package app.portfolio.chart

data class PortfolioChartModel(
    val entryPoints: List<PortfolioChartEntryPoint>,
    val chartState: ChartState,
    val animateChart: Boolean,
    val dateRange: PortfolioChartRange
) {
    /**
     * Starts a chart with no points yet and with animation turned on.
     */
    constructor(
        chartState: ChartState,
        dateRange: PortfolioChartRange
    ) : this(
        entryPoints = emptyList(),
        chartState = chartState,
        animateChart = true,
        dateRange
    )
}
