package app.portfolio5

import jk.b_2

/**
 * Percent values keyed by string, read from the "pp24" field.
 */
data class ProfitLossDTO(
    @b_2("pp24") val profitPercent: Map<String, Double>?,
)
