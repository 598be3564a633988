/*
 * Gson model in which profit and profit percent are maps of maps of doubles, while total cost is a
 * single-level map.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class TotalProfitLossDTO(
    @SerializedName("pt") val profit: Map<String, Map<String, Double>>?,
    @SerializedName("pp") val profitPercent: Map<String, Map<String, Double>>?,
    @SerializedName("tc") val totalCost: Map<String, Double>?,
)
