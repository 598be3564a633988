package app.portfolio

import jk.b_2

/**
 * A null list leaves the portfolios field out of the request body.
 */
data class PortfoliosReorderRequestDTO(
    @b_2("portfolios") val portfolios: List<PortfolioReorderRequest>?,
)
