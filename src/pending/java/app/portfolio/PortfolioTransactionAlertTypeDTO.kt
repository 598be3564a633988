package app.portfolio

import jk.b_2

/**
 * Alert type entry; enabled and label may be missing in the payload.
 */
data class PortfolioTransactionAlertTypeDTO(
    @b_2("_id") val id: String,
    @b_2("name") val name: String,
    @b_2("enabled") val enabled: Boolean?,
    @b_2("label") val label: String?,
)
