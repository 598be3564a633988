package app.portfolio

import jk.b_2

/**
 * Request filter; the visibility value is sent as a plain string.
 */
data class PortfoliosRequestDTO(
    @b_2("visibility") val visibility: String?,
)
