package app.holdings

import jk.b_2

/**
 * Only the id is required; name and total cost may be absent from the payload.
 */
data class HoldingsPortfolioDTO(@b_2("i") val id: String,
                                @b_2("n") val name: String?,
                                @b_2("tc") val totalCost: Double?
)
