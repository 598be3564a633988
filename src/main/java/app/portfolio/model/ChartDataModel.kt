package app.portfolio.model

import java.util.Date

/**
 * Only generating and the contents of data can change after construction; the other fields are
 * fixed.
 */
data class ChartDataModel(
    val portfolioId: String?,
    var generating: Boolean,
    val dateRange: Int,
    val data: MutableList<Any>,
    val beReadyAt: Date?
) {
    /** The chart's points (PortfolioViewModel.publishChartData reads and extends them). */
    @Suppress("UNCHECKED_CAST")
    val points: MutableList<ChartPoint> get() = data as MutableList<ChartPoint>

    /** The backend is still building the chart. */
    var isGenerating: Boolean
        @JvmName("isGeneratingChart") get() = generating
        @JvmName("setGeneratingChart") set(value) { generating = value }
}
