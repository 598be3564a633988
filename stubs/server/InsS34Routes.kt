// Stand-in for the app's backend: routes of part portfolio_insights_tx_goals, session 34 — the analytics page's items
// list (ItemsListFragment's card, ItemsListDetailsFragment's pages through AnalyticsRepository.fetchPortfolioAnalytics),
// computed from the portfolios the account keeps.
package stubs.server

/** The items list's filters: the key the rows are ordered by, and its name. */
private val itemsListFilters = listOf("value" to "By value", "profit" to "By profit")

/**
 * The "items-list" component "Holdings list" of the portfolio's ([portfolioId], or all the account's portfolios') held
 * coins, ordered by the [filter] key (value, the default, or profit: the holding's value minus what was paid and the
 * fees, plus proceeds), largest first; rows [skip] to [skip] + [limit]: the index, a coin field (its symbol with its
 * name and icon), a price field (the value, or the profit, in [currency], USD when the data file has no rate for it) and
 * a count field (the coins held). Its total is the count of held coins.
 */
fun Backend.insS34ItemsList(a: Account, portfolioId: String?, currency: String, section: String, filter: String?, skip: Int, limit: Int, base: String): Map<String, Any?> {
    val key = itemsListFilters.firstOrNull { it.first == filter }?.first ?: "value"
    fun profit(h: Holding) = h.value + h.proceeds - h.buyCost - h.fees
    val held = holdings(a, portfolioId).filter { it.count > 0 }.sortedByDescending { if (key == "profit") profit(it) else it.value }
    fun inCurrency(usd: Double) = market.inCurrencies(usd)[currency] ?: usd
    val rows = held.drop(skip).take(limit).mapIndexed { k, h ->
        mapOf("index" to skip + k + 1, "fields" to listOf(
            mapOf("title" to "Coin", "icon" to "${base}icons/${h.coin.id}.png", "value" to h.coin.symbol, "subValue" to h.coin.name, "type" to "text"),
            mapOf("title" to if (key == "profit") "Profit" else "Value", "value" to inCurrency(if (key == "profit") profit(h) else h.value).toString(), "type" to "price"),
            mapOf("title" to "Amount", "value" to h.count.toString(), "type" to "count")
        ))
    }
    return mapOf(
        "id" to "holdings_list_$section", "type" to "items-list", "name" to "Holdings list", "rangeSupported" to false,
        "filters" to itemsListFilters.map { (k, name) -> mapOf("name" to name, "key" to k, "title" to name, "selected" to (k == key)) },
        "data" to rows, "sharable" to false, "premium" to false, "total" to held.size,
        "value" to inCurrency(held.sumOf { it.value })
    )
}

/**
 * GET v2/portfolios/analytics/component?id=&portfolioId=&currency=&filter=&selectionType=&skip=&limit=: one component of
 * a section by its id — the items list (`holdings_list_<section>`, insS34ItemsList) with the asked rows under the asked
 * filter; 404 an id of no such component or a portfolio that is not the account's. Null for any other route.
 */
fun Backend.insS34Route(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("portfolios", "analytics", "component")) return null
    val a = accountFor(r)
    val portfolioId = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (portfolioId != null && portfolioId !in a.portfolios) return Reply.error(404, "No such portfolio")
    val id = r.param("id").orEmpty()
    if (!id.startsWith("holdings_list_")) return Reply.error(404, "No such component")
    val currency = r.param("currency")?.uppercase()?.takeIf { it.isNotEmpty() } ?: "USD"
    return Reply.ok(insS34ItemsList(a, portfolioId, currency, id.removePrefix("holdings_list_"), r.param("filter"),
        r.param("skip")?.toIntOrNull() ?: 0, r.param("limit")?.toIntOrNull() ?: 30, r.base))
}
