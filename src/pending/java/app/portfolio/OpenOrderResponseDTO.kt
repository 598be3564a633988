package app.portfolio

import jk.b_2

/**
 * The orders list is non-null; an empty result must arrive as an empty list.
 */
data class OpenOrderResponseDTO(
    @b_2("orders") var orders: List<OpenOrderDTO>,
)
