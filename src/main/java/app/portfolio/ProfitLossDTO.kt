/*
 * Gson model of profit, profit percent and current value, read from the short keys pt, pp and cv.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class ProfitLossDTO(
    @SerializedName("pt") val profit: Double?,
    @SerializedName("pp") val profitPercent: Double?,
    @SerializedName("cv") val currentValue: Double?,
)
