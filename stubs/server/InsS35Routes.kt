// Stand-in for the app's backend: routes of part portfolio_insights_tx_goals, session 35 — the analytics page's
// carousel card (CarouselContainerFragment), computed from the coins the account holds.
package stubs.server

/**
 * The "carousel-list" component of v2/portfolios/analytics/components (InsS32Routes appends it): two cards of the
 * held coins of the portfolio ([portfolioId], or all the account's portfolios), "Top gainers" (by 24h change, best
 * first) and "Top losers" (worst first), five coins each; a coin carries its id, icon, name, symbol, price in the
 * currencies of the data file, and its 24h profit (`pl.pt`, the holding's value change) and change in percent (`pl.pp`).
 */
fun Backend.insS35Carousel(a: Account, portfolioId: String?, section: String, base: String): Map<String, Any?> {
    val held = holdings(a, portfolioId).filter { it.count > 0 }
    fun coin(h: Holding) = mapOf("i" to h.coin.id, "ic" to "${base}icons/${h.coin.id}.png", "n" to h.coin.name, "s" to h.coin.symbol,
        "p" to market.inCurrencies(h.coin.price),
        "pl" to mapOf("pt" to market.inCurrencies(h.value - h.value / (1 + h.coin.change24h / 100)), "pp" to mapOf("USD" to h.coin.change24h)))
    fun card(id: String, name: String, coins: List<Holding>) = mapOf(
        "id" to id, "type" to "carousel-list-item-coin", "name" to name, "rangeSupported" to false,
        "info" to mapOf("text" to "The coins you hold ranked by their change over the last 24 hours."),
        "filters" to listOf(mapOf("name" to "24 hours", "key" to "24h", "title" to "24h", "selected" to true)),
        "data" to coins.map(::coin), "sharable" to false, "premium" to false, "total" to coins.size)
    val cards = listOf(card("gainers-list", "Top gainers", held.sortedByDescending { it.coin.change24h }.take(5)),
        card("losers-list", "Top losers", held.sortedBy { it.coin.change24h }.take(5)))
    return mapOf("id" to "carousel_$section", "type" to "carousel-list", "name" to "Movers carousel", "rangeSupported" to false,
        "data" to cards, "sharable" to false, "premium" to false, "total" to cards.size)
}
