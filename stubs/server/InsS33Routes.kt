// Stand-in for the app's backend: routes of part portfolio_insights_tx_goals, session 33 — the analytics page's
// cumulative profit/loss line (CumulativePLChartFragment), computed from the transactions the account keeps.
package stubs.server

/**
 * The "line-chart" component of v2/portfolios/analytics/components (InsS32Routes appends it): the cumulative
 * profit/loss of the portfolio ([portfolioId], or all the account's portfolios) over [timeFrame] ("all": five years,
 * else the last 24 hours), one point per price point of MarketData.chart: the held coins' value at that time's prices
 * plus what was sold minus what was paid and the fees, from the transactions dated up to that time; its percent of
 * what was paid. Amounts in [currency] (USD when the data file has no rate for it).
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
    return listOf(mapOf(
        "id" to "cumulative_pl_$section", "type" to "line-chart", "name" to "Cumulative P/L", "rangeSupported" to true,
        "data" to points, "sharable" to true, "premium" to false, "total" to points.size
    ))
}
