package app.holdings

import jk.b_2

/**
 * Both keys must appear in the payload, because neither property is nullable.
 */
data class HoldingsDTO(@b_2("portfolios") val portfolios: List<HoldingsPortfolioDTO>,
                       @b_2("totalInfo") val totalInfo: TotalInfoDTO
)
