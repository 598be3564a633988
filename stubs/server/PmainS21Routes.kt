// Stand-in for the app's backend: the Portfolio tab view model's value chart (portfolio_main, J19, session 21).
package stubs.server

/**
 * GET v2/portfolios/{id}/value?type=&visibility= and v2/portfolios/value?type=&visibility= (the total of a list):
 * `{"data":[[time s, USD, BTC, ETH], ...], "generating": false, "beReadyAt": null}`, the value of what the portfolio
 * (or every portfolio of the list: `watchlist` the watchlist, else the personal ones) held at each point of the
 * range, at that point's prices (as v2/portfolios/{id}/chart computes it). 404 an unknown portfolio. Null for any
 * other route.
 */
fun Backend.pmainS21Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.firstOrNull() != "portfolios" || p.lastOrNull() != "value" || p.size > 3) return null
    val a = accountFor(r)
    val type = r.param("type") ?: "24h"
    val id = if (p.size == 3) p[1] else null
    val watch = r.param("visibility") in setOf("watch", "watchlist")
    val reply = if (id != null || !watch) portfolioChart(a, id, type) else {
        // The watchlist's total: the charts of its portfolios added up point by point.
        val charts = a.portfolios.values.filter { it.visibility == "watch" }.map { portfolioChart(a, it.id, type) }
        @Suppress("UNCHECKED_CAST")
        val rows = charts.map { ((it.body as Map<String, Any?>)["data"] as List<List<Double>>) }
        val data = rows.firstOrNull()?.indices?.map { k -> listOf(rows[0][k][0]) + (1..3).map { c -> rows.sumOf { it[k][c] } } }
        Reply.ok(mapOf("data" to data.orEmpty()))
    }
    if (reply.status != 200) return reply
    @Suppress("UNCHECKED_CAST")
    return Reply.ok((reply.body as Map<String, Any?>) + mapOf("generating" to false, "beReadyAt" to null))
}
