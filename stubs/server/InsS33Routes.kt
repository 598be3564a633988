// Stand-in for the app's backend: routes of part portfolio_insights_tx_goals, session 33 — the analytics page's
// cumulative profit/loss line (CumulativePLChartFragment), daily P/L bars (BarChartFragment), holdings' lines
// (MultiLineChartFragment) and profit/loss card (AnalyticsProfitLossFragment), computed
// from the transactions the account keeps.
package stubs.server

/**
 * The "line-chart" component of v2/portfolios/analytics/components (InsS32Routes appends it): the cumulative
 * profit/loss of the portfolio ([portfolioId], or all the account's portfolios) over [timeFrame] ("all": five years,
 * else the last 24 hours), one point per price point of MarketData.chart: the held coins' value at that time's prices
 * plus what was sold minus what was paid and the fees, from the transactions dated up to that time; its percent of
 * what was paid. Then the "bar-chart" component: the profit of each of the last 7 days (how much the cumulative
 * profit changed over that day, and its percent). Then the "multi-line-chart" component: a series per held coin (its
 * symbol, colour, and per price point [time, percent since the start, the holding's value]). Then the "profit_loss_info" component: the all-time profit (with an info text) and the 24h profit with
 * their percents, the fees paid (as a loss) and the count of transactions. Amounts in [currency] (USD when the data
 * file has no rate for it).
 */
fun Backend.insS33Components(a: Account, portfolioId: String?, currency: String, timeFrame: String?, section: String): List<Map<String, Any?>> {
    val now = System.currentTimeMillis()
    val period = if (timeFrame == "all") "all" else "24h"
    val coins = holdings(a, portfolioId).map { it.coin }
    val charts = coins.associate { it.id to market.chart(it, period, now) }
    val times = charts.values.firstOrNull()?.map { (it[0] * 1000).toLong() } ?: listOf(now - 86_400_000L, now)
    val points = times.mapIndexed { k, t ->
        val held = holdings(a, portfolioId, t)
        val cost = held.sumOf { it.buyCost + it.fees }
        val profit = held.sumOf { h -> h.count * (charts[h.coin.id]?.get(k)?.get(1) ?: h.coin.price) + h.proceeds } - cost
        mapOf("date" to MarketData.isoDate(t), "profit" to (market.inCurrencies(profit)[currency] ?: profit),
            "profitPercent" to if (cost > 0) profit / cost * 100 else 0.0)
    }
    // The bar card: the profit of each of the last 7 days (the change of the cumulative profit over that day).
    val week = coins.associate { it.id to market.chart(it, "1w", now) }
    val weekTimes = week.values.firstOrNull()?.map { (it[0] * 1000).toLong() }
    val bars = (1..7).mapNotNull { d ->
        val list = weekTimes ?: return@mapNotNull null
        fun at(k: Int): Double {
            val held = holdings(a, portfolioId, list[k])
            return held.sumOf { h -> h.count * (week[h.coin.id]?.get(k)?.get(1) ?: h.coin.price) + h.proceeds - h.buyCost - h.fees }
        }
        val from = (d - 1) * (list.size - 1) / 7
        val to = d * (list.size - 1) / 7
        val profit = at(to) - at(from)
        val base = at(from)
        mapOf("date" to MarketData.isoDate(list[to]), "profit" to (market.inCurrencies(profit)[currency] ?: profit),
            "profitPercent" to if (base != 0.0) profit / kotlin.math.abs(base) * 100 else 0.0)
    }
    // The multi-line card: each held coin's value over the timeFrame, [time ms, percent since the start, value].
    val series = holdings(a, portfolioId).filter { it.count > 0 }.sortedByDescending { it.value }.map { h ->
        val points = charts[h.coin.id].orEmpty()
        val start = points.firstOrNull()?.get(1) ?: h.coin.price
        mapOf("title" to h.coin.symbol, "color" to h.coin.color,
            "data" to points.map { listOf((it[0] * 1000).toLong(), (it[1] / start - 1) * 100, market.inCurrencies(h.count * it[1])[currency] ?: (h.count * it[1])) },
            "percent" to (h.coin.price / start - 1) * 100, "price" to (market.inCurrencies(h.value)[currency] ?: h.value))
    }
    // The profit/loss card: all-time and 24h profit with their percent, the fees paid, how many transactions.
    val held = holdings(a, portfolioId)
    val value = held.sumOf { it.value }
    val cost = held.sumOf { it.buyCost + it.fees }
    val all = value + held.sumOf { it.proceeds } - cost
    val h24 = held.sumOf { it.value - it.value / (1 + it.coin.change24h / 100) }
    fun inCurrency(usd: Double) = market.inCurrencies(usd)[currency] ?: usd
    val rows = listOf(
        mapOf("name" to "All-time profit", "price" to inCurrency(all), "percent" to if (cost > 0) all / cost * 100 else 0.0,
            "info" to mapOf("text" to "What the holdings are worth now plus what was sold, minus what was paid and the fees.")),
        mapOf("name" to "24h profit", "price" to inCurrency(h24), "percent" to if (value - h24 > 0) h24 / (value - h24) * 100 else 0.0),
        mapOf("name" to "Fees paid", "price" to inCurrency(-held.sumOf { it.fees })),
        mapOf("name" to "Transactions", "count" to held.sumOf { it.transactions.size }.toDouble())
    )
    return listOf(mapOf(
        "id" to "cumulative_pl_$section", "type" to "line-chart", "name" to "Cumulative P/L", "rangeSupported" to true,
        "data" to points, "sharable" to true, "premium" to false, "total" to points.size
    ), mapOf(
        "id" to "daily_pl_$section", "type" to "bar-chart", "name" to "Daily P/L", "rangeSupported" to true,
        "data" to bars, "sharable" to true, "premium" to false, "total" to bars.size
    ), mapOf(
        "id" to "holdings_performance_$section", "type" to "multi-line-chart", "name" to "Holdings performance",
        "rangeSupported" to true, "data" to series, "sharable" to true, "premium" to false, "total" to series.size
    ), mapOf(
        "id" to "profit_loss_$section", "type" to "profit_loss_info", "name" to "Profit and loss", "rangeSupported" to false,
        "data" to rows, "sharable" to false, "premium" to false, "total" to rows.size,
        "info" to mapOf("text" to "The portfolio's profit, fees and transactions.")
    ))
}
