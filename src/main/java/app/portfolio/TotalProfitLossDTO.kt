package app.portfolio

import com.google.gson.annotations.SerializedName as b_2

/**
 * Profit values are nested maps by two string keys; total cost is a single-level map.
 */
data class TotalProfitLossDTO(
    @b_2("pt") val profit: Map<String, Map<String, Double>>?,
    @b_2("pp") val profitPercent: Map<String, Map<String, Double>>?,
    @b_2("tc") val totalCost: Map<String, Double>?,
)
