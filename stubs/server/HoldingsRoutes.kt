// Stand-in for the app's backend: the holdings screen's transactions pages (a coin's transactions in one
// portfolio, a page at a time, with the coin's position there), computed from the transactions the account keeps.
package stubs.server

/** Answers the holdings screen's routes; null for any other route. */
fun Backend.holdingsScreenRoute(r: Request): Reply? {
    // Only the paged form (TransactionsViewModel's): other v3/transactions requests keep Backend's answer.
    if (r.method != "GET" || r.path != listOf("transactions") || r.version >= 6 || r.param("limit") == null) return null
    val a = accountFor(r)
    val portfolioId = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    val coinId = r.param("coinId")?.takeIf { it.isNotEmpty() }
    val list = a.transactions.filter { t ->
        (portfolioId == null || portfolioId in listOf(t.portfolioId, t.transferToId, t.transferFromId)) &&
            (coinId == null || t.coinId == coinId)
    }.sortedByDescending { it.date }
    val skip = r.param("skip")?.toIntOrNull() ?: 0
    val limit = r.param("limit")?.toIntOrNull() ?: list.size
    val page = list.drop(skip).take(limit).map { legacyTransaction(it) }
    if (coinId == null) return Reply.ok(mapOf("transactions" to page))
    // The coin's position in that portfolio (all portfolios without one), as CoinMetadata reads it.
    val held = holdings(a, portfolioId).filter { it.coin.id == coinId }
    val (pt, pp) = profitMaps(held)
    val bought = held.sumOf { it.bought }
    val sells = held.flatMap { h -> h.transactions.filter { it.type == "sell" } }
    val sold = sells.sumOf { it.count }
    val metadata = linkedMapOf(
        "tc" to held.sumOf { it.count },
        "ab" to market.inCurrencies(if (bought > 0) held.sumOf { it.buyCost } / bought else 0.0),
        "as" to market.inCurrencies(if (sold > 0) sells.sumOf { it.count * it.priceUsd } / sold else 0.0),
        "tw" to market.inCurrencies(held.sumOf { it.value }), "pt" to pt, "pp" to pp
    )
    return Reply.ok(mapOf("transactions" to page, "metadata" to metadata))
}
