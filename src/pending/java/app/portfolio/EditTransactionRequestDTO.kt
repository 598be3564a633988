package app.portfolio

import jk.b_2

/**
 * Only portfolioId is required; every other field is nullable, so a request may carry any subset
 * of them.
 */
data class EditTransactionRequestDTO(
    @b_2("portfolioId") val portfolioId: String,
    @b_2("groupId") val groupId: String?,
    @b_2("transferId") val transferId: String?,
    @b_2("notes") val notes: String?,
    @b_2("excludeInPL") val excludeInPL: Boolean?,
)
