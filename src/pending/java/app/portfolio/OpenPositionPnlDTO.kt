package app.portfolio

import jk.b_2

/**
 * Both profit and percent are required doubles; neither may be absent.
 */
data class OpenPositionPnlDTO(
    @b_2("profit") var profit: Double,
    @b_2("percent") var percent: Double,
)
