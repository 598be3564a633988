/*
 * Gson target holding the response's portfolios list and its totalInfo object.
 */
package app.holdings

import com.google.gson.annotations.SerializedName

data class HoldingsDTO(@SerializedName("portfolios") val portfolios: List<HoldingsPortfolioDTO>,
                       @SerializedName("totalInfo") val totalInfo: TotalInfoDTO
)
