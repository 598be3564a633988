package app.portfolio

import jk.b_2

/**
 * Amount is numeric, but the value field is a string, not a number.
 */
data class OpenPositionMarginDTO(
    @b_2("a") var amount: Double,
    @b_2("v") var value: String,
)
