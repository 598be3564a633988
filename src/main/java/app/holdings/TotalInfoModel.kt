/*
 * Formatted totals for display, keeping the source TotalInfoDTO beside them so the unformatted
 * values stay reachable.
 */
package app.holdings

data class TotalInfoModel(val formattedDiversity: String,
                          val diversity: Int,
                          val formattedTotalCount: String,
                          val formattedTotalWorth: String,
                          val formattedTotalCost: String?,
                          val unrealizedInfoModel: CoinHoldingsProfitLossInfoModel?,
                          val realizedInfoModel: CoinHoldingsProfitLossInfoModel?,
                          val allPLInfoModel: CoinHoldingsProfitLossInfoModel?,
                          val totalInfoDTO: TotalInfoDTO,
                          val balancesFlipped: Boolean
)
