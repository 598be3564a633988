/*
 * Pairs an optional error message with an optional flag read from the "apke" key.
 */
package app.portfolio

import json.JsonField

data class PortfolioErrorDTO(
    @JsonField("m")
    val message: String?,
    @JsonField("apke")
    val showFixButton: Boolean?
)
