/*
 * Holds the JSON "pp24" object as a string-to-Double map, null when absent.
 */
package app.portfolio5

import com.google.gson.annotations.SerializedName

data class ProfitLossDTO(
    @SerializedName("pp24") val profitPercent: Map<String, Double>?,
)
