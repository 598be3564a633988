package app.portfolio

import jk.b_2

/**
 * count is a separate field; the code never checks it against positions size.
 */
data class OpenPositionsResponseDTO(
    @b_2("count") var count: Int,
    @b_2("pnl") var pnl: OpenPositionPnlDTO?,
    @b_2("positions") var positions: List<OpenPositionDTO>,
)
