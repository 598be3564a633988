package app.holdings

import app.portfolio.model.ProfitAndProfitPercentModel

/**
 * One profit/loss row of a coin's holdings (unrealized, realized, all): HoldingsObserver reads
 * [profitAndProfitPercentModel]; the info sheet
 * CoinHoldingsProfitLossInfoFragment shows the averages, current value, total cost and the profit.
 */
data class CoinHoldingsProfitLossInfoModel(
    val avgBuy: String,
    val avgSell: String?,
    val currentValue: String,
    val totalCost: String?,
    val profitLoss: ProfitAndProfitPercentModel?,
    val profitAndProfitPercentModel: ProfitAndProfitPercentModel?,
)
