// Stand-in for the app's backend: the Portfolio tab's open orders page (portfolio_main, J24, session 18).
// Computed from the open orders the exchange reported when the portfolio was connected (v5/portfolios).
package stubs.server

/**
 * GET v2/orders?portfolioId=: `{"orders":[...]}`, the portfolio's open orders (every portfolio's without an id),
 * newest first, each with the name of the portfolio it belongs to; 404 a portfolio the account doesn't have.
 * Null for any other route.
 */
fun Backend.pmainS18Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 1 || p[0] != "orders") return null
    val a = accountFor(r)
    val id = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (id != null && id !in a.portfolios) return Reply.error(404, "No such portfolio")
    val portfolios = a.portfolios.values.filter { id == null || it.id == id }
    val orders = portfolios.flatMap { portfolio -> portfolio.orders.map { it + ("portfolioName" to portfolio.name) } }
    return Reply.ok(mapOf("orders" to orders.sortedByDescending { it["date"].toString() }))
}
