/*
 * Header list item for a coin's holdings history. It carries ready-to-show strings for average
 * buy, average sell, fee, cost, profit and transaction count. Beside those strings it holds
 * nullable Map<String, Any> values for the same figures.
 */
package app.holdings

import app.analytics.ListItem
import app.portfolio.model.PortfolioItemType

data class PortfolioHistoryTotalInfoModel(val formattedAverageBuy: String,
                                          val formattedAverageSell: String,
                                          val formattedFee: String,
                                          val profitLossTitle: String,
                                          val coinSymbol: String,
                                          val formattedTotalCost: String,
                                          val formattedProfit: String,
                                          val formattedTransactionCount: String,
                                          val profit: Double?,
                                          val formattedProfitPercent: String,
                                          val averageBuy: Map<String, Any>?,
                                          val averageSell: Map<String, Any>?,
                                          val totalCost: Map<String, Any>?,
                                          val totalWorth: Map<String, Any>?,
                                          val profitMap: Map<String, Any>?,
                                          val feeMap: Map<String, Any>?,
                                          val profitPercent: Map<String, Any>?
) : ListItem {
    /**
     * Uses PortfolioItemType.HOLDINGS_HEADER rather than the ViewType.ITEM type that
     * CoinTopTraderModel reports.
     */
    override fun getItemType(): Int = PortfolioItemType.HOLDINGS_HEADER.type
}
