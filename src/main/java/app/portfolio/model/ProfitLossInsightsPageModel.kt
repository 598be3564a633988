/*
 * Bundles the current, unrealized, realized and all profit-loss figures with the total cost and a
 * showCurrent flag.
 */
package app.portfolio.model

data class ProfitLossInsightsPageModel(
    val showCurrent: Boolean,
    val currentTitle: String,
    val currentPl: ProfitAndProfitPercentModel,
    val formattedTotalCost: String,
    val unrealizedPl: ProfitAndProfitPercentModel,
    val realizedPl: ProfitAndProfitPercentModel,
    val allPl: ProfitAndProfitPercentModel
)
