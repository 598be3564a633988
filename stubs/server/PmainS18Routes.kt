// Stand-in for the app's backend: the Portfolio tab's open orders and open positions pages (portfolio_main, J24,
// session 18). Orders: the open orders the exchange reported when the portfolio was connected (v5/portfolios);
// positions: computed from the transactions the app sent and the coins' prices.
package stubs.server

/**
 * GET v2/orders?portfolioId=: `{"orders":[...]}`, the portfolio's open orders (every portfolio's without an id),
 * newest first, each with the name of the portfolio it belongs to; 404 a portfolio the account doesn't have.
 * GET v2/positions: see [positions]. Null for any other route.
 */
fun Backend.pmainS18Route(r: Request): Reply? {
    val p = r.path
    if (r.method == "GET" && p.size == 1 && p[0] == "positions") return positions(r)
    if (r.method != "GET" || p.size != 1 || p[0] != "orders") return null
    val a = accountFor(r)
    val id = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (id != null && id !in a.portfolios) return Reply.error(404, "No such portfolio")
    val portfolios = a.portfolios.values.filter { id == null || it.id == id }
    val orders = portfolios.flatMap { portfolio -> portfolio.orders.map { it + ("portfolioName" to portfolio.name) } }
    return Reply.ok(mapOf("orders" to orders.sortedByDescending { it["date"].toString() }))
}

/**
 * GET v2/positions?portfolioId=: the open positions of a portfolio (every portfolio's without an id), computed from
 * the transactions the app sent: one per coin still held, long, entered at the average buy price, valued at the
 * coin's price now, with its profit and percent; `header` counts them and sums their profit. 404 an unknown portfolio.
 */
private fun Backend.positions(r: Request): Reply {
    val a = accountFor(r)
    val id = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (id != null && id !in a.portfolios) return Reply.error(404, "No such portfolio")
    val held = holdings(a, id).filter { it.count > 0 }
    val rows = held.map { h ->
        val entry = h.averageBuy
        val profit = h.count * (h.coin.price - entry)
        val cost = h.count * entry
        linkedMapOf<String, Any?>(
            "id" to h.coin.id, "coinId" to h.coin.id, "symbol" to h.coin.symbol, "name" to h.coin.name,
            "pair" to h.coin.symbol + "/USD", "side" to "long", "count" to h.count, "margin" to cost,
            "entryPrice" to entry, "marketPrice" to h.coin.price, "profit" to profit,
            "profitPercent" to (if (cost > 0) profit / cost * 100 else 0.0)
        )
    }
    val cost = rows.sumOf { it["margin"] as Double }
    val profit = rows.sumOf { it["profit"] as Double }
    return Reply.ok(mapOf("positions" to rows, "header" to mapOf("count" to rows.size, "profit" to profit,
        "profitPercent" to (if (cost > 0) profit / cost * 100 else 0.0))))
}
