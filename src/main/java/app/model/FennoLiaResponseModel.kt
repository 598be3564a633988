package app.model

import app.portfolio.Portfolio

/**
 * Unlike the DTO, this carries portfoliosResponse and has no parentId.
 */
data class FennoLiaResponseModel(
    val portfoliosResponse: String?,
    val portfolios: List<Portfolio>,
    val errors: List<ConnectionErrorDTO>,
    val warningMessage: String?
)
