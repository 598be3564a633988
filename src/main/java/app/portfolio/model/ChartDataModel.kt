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
)
