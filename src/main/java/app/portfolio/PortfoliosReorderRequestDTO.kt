/*
 * Request body carrying PortfolioReorderRequest entries under the JSON key "portfolios".
 */
package app.portfolio

import jk.JsonField

data class PortfoliosReorderRequestDTO(
    @JsonField("portfolios") val portfolios: List<PortfolioReorderRequest>?,
)
