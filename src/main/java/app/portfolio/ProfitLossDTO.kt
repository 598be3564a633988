package app.portfolio

import com.google.gson.annotations.SerializedName as b_2

/**
 * Short keys: pt is profit, pp profit percent, cv current value.
 */
data class ProfitLossDTO(
    @b_2("pt") val profit: Double?,
    @b_2("pp") val profitPercent: Double?,
    @b_2("cv") val currentValue: Double?,
)
