// Stand-in for the app's backend: the portfolio widget's values (part alerts_widgets_notif, session 25).
package stubs.server

/** Answers the portfolio widget's profit/loss request; null for any other route. */
fun Backend.alertsWidgetsS25Route(r: Request): Reply? {
    val p = r.path
    return when {
        // GET v2/widget/portfolio/pl?portfolioIds=all,p1,...
        r.method == "GET" && p == listOf("widget", "portfolio", "pl") -> portfolioWidgetValues(r)
        else -> null
    }
}

/**
 * For each id asked ("all": every portfolio of the account together), the portfolio's worth in USD and its
 * profit and percent by profit type (all, h24, ch, lt), from the account's transactions at the data file's
 * prices; an id the account doesn't hold is left out. A request naming no id is refused.
 */
private fun Backend.portfolioWidgetValues(r: Request): Reply {
    val ids = r.param("portfolioIds")?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
    if (ids.isEmpty()) return Reply.error(400, "portfolioIds is required")
    val a = accountFor(r)
    val answer = ids.distinct().filter { it == "all" || it in a.portfolios }.map { id ->
        val list = holdings(a, if (id == "all") null else id)
        val (profit, percent) = profitMaps(list)
        mapOf(
            "portfolioId" to id,
            "name" to a.portfolios[id]?.name,
            "price" to list.sumOf { it.value },
            "profit" to profit.mapValues { it.value["USD"] ?: 0.0 },
            "percent" to percent.mapValues { it.value["USD"] ?: 0.0 },
        )
    }
    return Reply.ok(answer)
}
