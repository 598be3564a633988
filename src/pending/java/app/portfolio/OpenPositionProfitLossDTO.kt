package app.portfolio

import jk.b_2

/**
 * Uses the short keys "a" and "p", unlike OpenPositionPnlDTO's longer names.
 */
data class OpenPositionProfitLossDTO(
    @b_2("a") var amount: Double,
    @b_2("p") var percent: Double,
)
