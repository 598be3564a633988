package app.core

import app.portfolio.chart.ChartState
import app.portfolio.chart.PortfolioChartRange
import com.github.mikephil.charting.data.Entry

/**
 * What the Portfolio tab's chart shows (app.portfolio3.PortfolioViewModel): its entries (x time, y value scaled to 0..1, data the
 * ChartPoint), its state (loading, generating, normal), whether the change animates, and its range.
 */
data class PortfolioChartData(
    val entries: List<Entry>,
    val state: ChartState,
    val animate: Boolean,
    val dateRange: PortfolioChartRange,
) {
    /** A chart with no entries yet in [state] (e.g. LOADING while a range loads). */
    constructor(state: ChartState, dateRange: PortfolioChartRange) : this(emptyList(), state, false, dateRange)
}
