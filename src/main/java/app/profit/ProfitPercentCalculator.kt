package app.profit

import app.mapper.AmountModelByCurrencyMapper

/**
 * The profit of several portfolios together (app.portfolio3.PortfolioViewModel). [combine] sums their profit maps per
 * currency and weighs
 * their percents by the cost behind each (profit / percent), so the combined percent is total profit over
 * total cost; a combination with no cost has no percent (null).
 */
class ProfitPercentCalculator(val amountMapper: AmountModelByCurrencyMapper) {

    fun combine(profits: List<Pair<Map<String, Double>, Map<String, Double>>>): Pair<Map<String, Double>, Map<String, Double>?> {
        val profit = HashMap<String, Double>()
        val cost = HashMap<String, Double>()
        profits.forEach { (amounts, percents) ->
            amounts.forEach { (currency, value) ->
                profit[currency] = (profit[currency] ?: 0.0) + value
                val percent = percents[currency] ?: percents["USD"]
                if (percent != null && percent != 0.0) cost[currency] = (cost[currency] ?: 0.0) + value * 100 / percent
            }
        }
        if (cost.isEmpty()) return Pair(profit, null)
        val percent = cost.filterValues { it != 0.0 }.mapValues { (currency, c) -> (profit[currency] ?: 0.0) / c * 100 }
        return Pair(profit, percent.ifEmpty { null })
    }

    fun getProfit(currency: String, profits: Map<String, Double>): Double = profits[currency] ?: profits["USD"] ?: 0.0
}
