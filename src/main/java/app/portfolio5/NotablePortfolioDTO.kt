/*
 * Gson model of a portfolio entry: a required token plus an optional title, icon and the "pnl"
 * ProfitLossDTO.
 */
package app.portfolio5

import com.google.gson.annotations.SerializedName

data class NotablePortfolioDTO(
    @SerializedName("token") val token: String,
    @SerializedName("title") val title: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("pnl") val profitLoss: ProfitLossDTO?,
)
