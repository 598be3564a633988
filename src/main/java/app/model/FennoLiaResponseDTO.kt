/*
 * Response of portfolios, connection errors, optional warning and parent ID, keyed by the json
 * package's JsonField annotation.
 */
package app.model

import app.portfolio.PortfolioDTO
import json.JsonField

data class FennoLiaResponseDTO(
    @JsonField("portfolios")
    val portfolios: List<PortfolioDTO>,

    @JsonField("errors")
    val errors: List<ConnectionErrorDTO>,

    @JsonField("warningMessage")
    val warningMessage: String?,

    @JsonField("parentId")
    val parentId: String?

) {
    /**
     * Accepts warningMessage first and forwards all four to the primary constructor.
     */
    constructor(
        warningMessage: String?,
        portfolios: List<PortfolioDTO>,
        errors: List<ConnectionErrorDTO>,
        parentId: String?
    ) : this(portfolios, errors, warningMessage, parentId)
}
