// Stand-in for the app's backend: routes of part portfolio_insights_tx_goals, session 32 — the portfolio analytics
// screen's sections (components.viewmodel.PortfolioAnalyticsViewModel.requestAnalyticsData through
// app.analytics2.AnalyticsRepository.fetchSections), computed from the portfolios the account keeps.
package stubs.server

/**
 * GET v2/portfolios/analytics/components?section=&portfolioId=&currency=&timeFrame=&selectionType=: the section's
 * components as the app's PortfolioAnalytics DTOs. Every section answers a "key-value-overview-small" overview of the
 * portfolio (or of all the account's portfolios without portfolioId): its value, its all-time profit, its 24h profit
 * (in the asked currency, USD when the data file has no rate for it) and the all-time profit in percent, then a
 * "pie-chart" of its asset allocation (each held coin's share of the value, largest first), then a "key-value-overview"
 * of its movers (the held coins with the best and the worst 24h change), then a "key-value-overview-extended" of its
 * holdings by value (each coin's value and its share as progress), then a "stacked-chart" of the value per coin per
 * portfolio (each of the asked portfolio's, or each of the account's portfolios', held coins: "<portfolio> <symbol>",
 * the coin's colour, its value), then (s33, InsS33Routes) a "line-chart" of its cumulative profit/loss over the timeFrame
 * and the other s33 cards, then (s34, InsS34Routes) the "items-list" of its held coins (their first 5 rows);
 * 404 a portfolio that is not the account's. Null for any other route.
 */
fun Backend.insS32Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p != listOf("portfolios", "analytics", "components")) return null
    val a = accountFor(r)
    val portfolioId = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (portfolioId != null && portfolioId !in a.portfolios) return Reply.error(404, "No such portfolio")
    val currency = r.param("currency")?.uppercase() ?: "USD"
    val held = holdings(a, portfolioId).filter { it.count > 0 }
    // s35: nothing held, no analytics (the page shows its empty state).
    if (held.isEmpty()) return Reply.ok(emptyList<Any>())
    val (profit, pct) = profitMaps(held)
    fun inCurrency(usd: Double) = market.inCurrencies(usd)[currency] ?: usd
    fun inCurrency(amounts: Map<String, Double>?) = amounts?.get(currency) ?: amounts?.get("USD") ?: 0.0
    val value = held.sumOf { it.value }
    val data = listOf(
        mapOf("name" to "Total value", "price" to inCurrency(value)),
        mapOf("name" to "All-time profit", "price" to inCurrency(profit["all"])),
        // s42: the card's range row (ins2): timeFrame "all" (the app sends "" for every other range) gives the profit over all time.
        if (r.param("timeFrame") == "all") mapOf("name" to "Profit (All)", "price" to inCurrency(profit["all"]))
        else mapOf("name" to "24h profit", "price" to inCurrency(profit["h24"])),
        mapOf("name" to "All-time profit %", "count" to inCurrency(pct["all"]))
    )
    val section = r.param("section") ?: "allocations"
    // The pie: each held coin's share of the value, largest first (the server marks none selected).
    val slices = held.filter { it.value > 0 }.sortedByDescending { it.value }.map { h ->
        mapOf("symbol" to h.coin.symbol, "icons" to listOf(mapOf("url" to "${r.base}icons/${h.coin.id}.png", "alt" to h.coin.symbol)),
            "color" to h.coin.color, "percent" to h.value / value * 100)
    }
    // The key-value overview: the held coins with the best and the worst 24h change.
    val byChange = held.sortedByDescending { it.coin.change24h }
    val movers = listOfNotNull(byChange.firstOrNull()?.let { "Best 24h performer" to it }, byChange.drop(1).lastOrNull()?.let { "Worst 24h performer" to it })
        .map { (title, h) -> mapOf("title" to title, "name" to h.coin.name, "icons" to listOf("${r.base}icons/${h.coin.id}.png"), "profitPercent" to h.coin.change24h) }
    // The extended overview: the held coins by value, each with its share of the portfolio as progress (a fraction: the
    // app's mapper scales it to a whole percent).
    val top = held.filter { it.value > 0 }.sortedByDescending { it.value }
        .map { h -> mapOf("title" to h.coin.name, "label" to h.coin.symbol, "progress" to h.value / value, "price" to inCurrency(h.value)) }
    // The stacked chart: the value of each coin held in each portfolio in scope, portfolio by portfolio.
    val series = (portfolioId?.let { listOf(it) } ?: a.portfolios.keys.toList()).flatMap { id ->
        holdings(a, id).filter { it.count > 0 && it.value > 0 }.sortedByDescending { it.value }
            .map { h -> mapOf("name" to "${a.portfolios[id]!!.name} ${h.coin.symbol}", "color" to h.coin.color, "price" to inCurrency(h.value)) }
    }
    return Reply.ok(listOf(mapOf(
        "id" to "overview_$section", "type" to "key-value-overview-small",
        "name" to "Overview", "rangeSupported" to true, "data" to data, "sharable" to false, "premium" to false,
        "total" to data.size, "value" to inCurrency(value)
    ), mapOf(
        "id" to "allocation_$section", "type" to "pie-chart", "name" to "Asset allocation", "rangeSupported" to false,
        "data" to slices, "sharable" to true, "premium" to false, "total" to slices.size, "value" to inCurrency(value)
    ), mapOf(
        "id" to "movers_$section", "type" to "key-value-overview", "name" to "Movers", "rangeSupported" to false,
        "data" to movers, "sharable" to false, "premium" to false, "total" to movers.size, "value" to inCurrency(value)
    ), mapOf(
        "id" to "holdings_$section", "type" to "key-value-overview-extended", "name" to "Top holdings", "rangeSupported" to false,
        "data" to top, "sharable" to false, "premium" to false, "total" to top.size, "value" to inCurrency(value)
    ), mapOf(
        "id" to "stacked_$section", "type" to "stacked-chart", "name" to "Value by portfolio", "rangeSupported" to false,
        "data" to series, "sharable" to true, "premium" to false, "total" to series.size, "value" to inCurrency(value)
    )) + insS33Components(a, portfolioId, currency, r.param("timeFrame"), section) +
        insS34ItemsList(a, portfolioId, currency, section, null, 0, 5, r.base) + insS35Carousel(a, portfolioId, section, r.base, r.param("timeFrame")) + insS35Health(a, portfolioId, section, r.base))
}
