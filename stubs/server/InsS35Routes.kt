// Stand-in for the app's backend: routes of part portfolio_insights_tx_goals, session 35 — the analytics page's
// carousel card (CarouselContainerFragment) and its health card (VerticalParentListFragment: a risk gauge and the risk
// groups), computed from the coins the account holds.
package stubs.server

/**
 * The "carousel-list" component of v2/portfolios/analytics/components (InsS32Routes appends it): two cards of the
 * held coins of the portfolio ([portfolioId], or all the account's portfolios), "Top gainers" (by 24h change, best
 * first) and "Top losers" (worst first), five coins each; a coin carries its id, icon, name, symbol, price in the
 * currencies of the data file, and its 24h profit (`pl.pt`, the holding's value change) and change in percent (`pl.pp`).
 * ins6 s45: [timeFrame] is the card's filter (a filter picked in the card asks again with its key): `1h`, `24h` or
 * `7d` (anything else: 24h); the ranking, the profit and the percent are over that period, and that filter is the
 * selected one of the three.
 */
fun Backend.insS35Carousel(a: Account, portfolioId: String?, section: String, base: String, timeFrame: String? = null): Map<String, Any?> {
    val held = holdings(a, portfolioId).filter { it.count > 0 }
    val periods = listOf(Triple("1h", "1 hour", CoinData::change1h), Triple("24h", "24 hours", CoinData::change24h),
        Triple("7d", "7 days", CoinData::change7d))
    val (key, label, change) = periods.firstOrNull { it.first == timeFrame } ?: periods[1]
    fun coin(h: Holding) = mapOf("i" to h.coin.id, "ic" to "${base}icons/${h.coin.id}.png", "n" to h.coin.name, "s" to h.coin.symbol,
        "p" to market.inCurrencies(h.coin.price),
        "pl" to mapOf("pt" to market.inCurrencies(h.value - h.value / (1 + change(h.coin) / 100)), "pp" to mapOf("USD" to change(h.coin))))
    fun card(id: String, name: String, coins: List<Holding>) = mapOf(
        "id" to id, "type" to "carousel-list-item-coin", "name" to name, "rangeSupported" to false,
        "info" to mapOf("text" to "The coins you hold ranked by their change over the last $label."),
        "filters" to periods.map { mapOf("name" to it.second, "key" to it.first, "title" to it.first, "selected" to (it.first == key)) },
        "data" to coins.map(::coin), "sharable" to false, "premium" to false, "total" to coins.size)
    val cards = listOf(card("gainers-list", "Top gainers", held.sortedByDescending { change(it.coin) }.take(5)),
        card("losers-list", "Top losers", held.sortedBy { change(it.coin) }.take(5)))
    return mapOf("id" to "carousel_$section", "type" to "carousel-list", "name" to "Movers carousel", "rangeSupported" to false,
        "data" to cards, "sharable" to false, "premium" to false, "total" to cards.size)
}

/**
 * The "vertical-parent-list" component of v2/portfolios/analytics/components (InsS32Routes appends it): "Portfolio
 * health", a "gauge-chart" "Risk score" (the share of the value in low-risk coins, 0-100, over three sections) and a
 * "gauge-list" "Risk groups": the held coins grouped by market rank (low risk: top 10, medium: top 50, high: the rest),
 * each group with its share of the value, its total (USD), its coins' icons and its assets (as the portfolios' assets).
 */
fun Backend.insS35Health(a: Account, portfolioId: String?, section: String, base: String): Map<String, Any?> {
    val held = holdings(a, portfolioId).filter { it.count > 0 }
    val value = held.sumOf { it.value }
    val groups = listOf(Triple("low", "Low risk", "#2E7D32"), Triple("medium", "Medium risk", "#F9A825"), Triple("high", "High risk", "#C62828"))
        .map { (tab, title, color) ->
            val coins = held.filter { h -> (if (h.coin.rank <= 10) "low" else if (h.coin.rank <= 50) "medium" else "high") == tab }
                .sortedByDescending { it.value }
            val total = coins.sumOf { it.value }
            mapOf("percent" to if (value > 0) total / value * 100 else 0.0, "title" to title, "tab" to tab, "total" to total, "color" to color,
                "icons" to coins.map { mapOf("alt" to it.coin.symbol, "url" to "${base}icons/${it.coin.id}.png") },
                "elements" to coins.map { h ->
                    val (pt, pp) = profitMaps(listOf(h))
                    mapOf("i" to h.coin.id, "coin" to market.coinJson(h.coin, base), "c" to h.count, "p" to market.inCurrencies(h.coin.price), "pt" to pt, "pp" to pp)
                })
        }
    val score = (groups.first()["percent"] as Double)
    val gauge = mapOf("id" to "risk_score_$section", "type" to "gauge-chart", "name" to "Risk score", "rangeSupported" to false,
        "data" to listOf(mapOf("start" to 0f, "end" to 33f, "color" to "#C62828"), mapOf("start" to 33f, "end" to 66f, "color" to "#F9A825"),
            mapOf("start" to 66f, "end" to 100f, "color" to "#2E7D32")),
        "sharable" to false, "premium" to false, "total" to 3, "value" to score)
    val list = mapOf("id" to "risk_groups_$section", "type" to "gauge-list", "name" to "Risk groups", "rangeSupported" to false,
        "data" to groups, "sharable" to false, "premium" to false, "total" to groups.size)
    return mapOf("id" to "health_$section", "type" to "vertical-parent-list", "name" to "Portfolio health", "rangeSupported" to false,
        "data" to listOf(gauge, list), "sharable" to true, "premium" to false, "total" to 2)
}
