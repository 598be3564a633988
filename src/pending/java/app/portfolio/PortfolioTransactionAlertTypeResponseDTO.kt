package app.portfolio

import jk.b_2

/**
 * The alert types arrive under the result key of the response.
 */
data class PortfolioTransactionAlertTypeResponseDTO(
    @b_2("result") val alertTypes: List<PortfolioTransactionAlertTypeDTO>,
)
