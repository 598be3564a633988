// Stand-in for the app's backend: a portfolio's order history and futures trade history (portfolio_insights_tx_goals,
// J25 holdings tabs, session 17). Both are computed from the buy and sell transactions the app sent for the portfolio.
package stubs.server

/** Answers v2/orders/history and v2/futures/trades; null for any other route. */
fun Backend.pinsS17Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 2) return null
    val orders = p[0] == "orders" && p[1] == "history"
    if (!orders && !(p[0] == "futures" && p[1] == "trades")) return null
    val a = accountFor(r)
    val portfolioId = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (portfolioId != null && portfolioId !in a.portfolios) return Reply.error(404, "No such portfolio")
    val coinId = r.param("coinId")?.takeIf { it.isNotEmpty() }
    val from = r.param("startDate")?.toDoubleOrNull()?.toLong() ?: 0L
    val to = r.param("endDate")?.toDoubleOrNull()?.toLong() ?: Long.MAX_VALUE
    val limit = r.param("limit")?.toDoubleOrNull()?.toInt() ?: 20
    val skip = r.param("skip")?.toDoubleOrNull()?.toInt() ?: 0
    // Every buy/sell of the portfolio, oldest first, so each sell's realised profit is at the average buy price so far.
    val rows = mutableListOf<Pair<Transaction, Double>>()
    a.transactions.filter { portfolioId == null || it.portfolioId == portfolioId }.sortedBy { it.date }
        .groupBy { it.coinId }.forEach { (_, list) ->
            var held = 0.0; var basis = 0.0
            for (t in list) when (t.type) {
                "buy" -> { held += t.count; basis += t.count * t.priceUsd; rows.add(t to 0.0) }
                "sell" -> {
                    val avg = if (held > 0) basis / held else 0.0
                    val sold = minOf(t.count, held)
                    held -= sold; basis -= sold * avg
                    rows.add(t to t.count * t.priceUsd - sold * avg - t.feeUsd)
                }
            }
        }
    val page = rows.filter { (t, _) -> (coinId == null || t.coinId == coinId) && t.date >= from && t.date < to }
        .sortedByDescending { it.first.date }.drop(skip).take(limit)
    return if (orders) Reply.ok(mapOf("orders" to page.map { (t, _) -> historyOrder(t) }))
    else Reply.ok(mapOf("futures_trades" to page.map { (t, pnl) -> trade(t, pnl) }))
}

private fun Backend.coinOf(t: Transaction): Map<String, Any?> {
    val coin = market.coin(t.coinId)
    return mapOf("s" to (coin?.symbol ?: t.coinId), "im" to "https://portfolio-tracker.example/icons/${t.coinId}.png")
}

/** A transaction as a filled market order (Order/OrderHistory keys). */
private fun Backend.historyOrder(t: Transaction): Map<String, Any?> {
    val symbol = coinOf(t)["s"]
    return linkedMapOf("orderId" to t.id, "coinId" to t.coinId, "pair" to "$symbol/USD", "price" to t.priceUsd,
        "avgPrice" to t.priceUsd, "type" to "market", "typeUI" to "Market", "side" to t.type,
        "date" to MarketData.isoDate(t.date), "count" to t.count, "total" to t.count * t.priceUsd,
        "filledPercent" to 100.0, "status" to "filled", "currency" to "USD", "cd" to coinOf(t))
}

/** A transaction as a futures trade (TradeHistory keys) with the profit a sell realised. */
private fun Backend.trade(t: Transaction, pnl: Double): Map<String, Any?> {
    val symbol = coinOf(t)["s"]
    return linkedMapOf("coinId" to t.coinId, "side" to t.type, "qty" to t.count, "price" to t.priceUsd,
        "realizedPnl" to pnl, "fee" to t.feeUsd, "feeAsset" to "USD", "pair" to "$symbol/USD", "currency" to "USD",
        "addDate" to MarketData.isoDate(t.date), "cd" to coinOf(t))
}
