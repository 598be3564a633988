/*
 * Portfolios, errors and warning, plus an optional raw portfolios response string.
 */
package app.model

import app.portfolio.PortfolioDTO

data class FennoLiaResponseModel(
    val portfoliosResponse: String?,
    val portfolios: List<PortfolioDTO>,
    val errors: List<ConnectionErrorDTO>,
    val warningMessage: String?
)
