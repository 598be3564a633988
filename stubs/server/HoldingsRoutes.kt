// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// the holdings screens (a coin's transactions in one portfolio, the coin holdings' totals), computed from the
// transactions the accounts keep.
package stubs.server

// The holdings screen's transactions pages (a coin's transactions in one portfolio, a page at a time, with the coin's
// position there), computed from the transactions the account keeps.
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

// The coin holdings' totals in the form CoinHoldingsFragment reads v3/holdings (app.holdings.HoldingsDTO: portfolios,
// totalInfo), computed from the account's transactions and data/coins.json like the route's other keys.
/**
 * The HoldingsDTO keys of v3/holdings?coinId= (added to the route's reply): `portfolios: [{i, n, tc}]` the portfolios
 * holding the coin with its count in each; `totalInfo: {tc, ttc, tw, ab, as, pt, pp, f, ts, diversity}` over all
 * portfolios: count, transaction count, worth, and per profit type ("all", "ch" unrealized, "r" realized) the average
 * buy / sell price, profit and its percent, fees and cost (money maps); diversity is the coin's share of the account's
 * worth in percent.
 */
fun Backend.coinHoldingsTotals(a: Account, coinId: String?): Map<String, Any?> {
    val list = holdings(a, null).filter { coinId == null || it.coin.id == coinId }
    val portfolios = a.portfolios.values.mapNotNull { p ->
        val h = holdings(a, p.id).filter { coinId == null || it.coin.id == coinId }
        if (h.none { it.transactions.isNotEmpty() }) null else linkedMapOf("i" to p.id, "n" to p.name, "tc" to h.sumOf { it.count })
    }
    val sells = list.flatMap { h -> h.transactions.filter { it.type == "sell" } }
    val sold = sells.sumOf { it.count }
    val value = list.sumOf { it.value }
    val realized = list.sumOf { h -> h.proceeds - h.transactions.filter { it.type == "sell" }.sumOf { it.count } * h.averageBuy }
    val soldCost = list.sumOf { h -> h.transactions.filter { it.type == "sell" }.sumOf { it.count } * h.averageBuy }
    val heldCost = list.sumOf { it.count * it.averageBuy }
    val (pt, pp) = profitMaps(list)
    fun byType(all: Double, ch: Double, r: Double) = mapOf("all" to market.inCurrencies(all), "ch" to market.inCurrencies(ch), "r" to market.inCurrencies(r))
    val avgBuy = list.sumOf { it.buyCost }.let { c -> list.sumOf { it.bought }.let { if (it > 0) c / it else 0.0 } }
    val avgSell = if (sold > 0) sells.sumOf { it.count * it.priceUsd } / sold else 0.0
    val fees = list.sumOf { it.fees }
    val cost = list.sumOf { it.buyCost } + fees
    val accountWorth = holdings(a, null).sumOf { it.value }
    return mapOf(
        "portfolios" to portfolios,
        "totalInfo" to linkedMapOf(
            "tc" to list.sumOf { it.count }, "ttc" to list.sumOf { it.transactions.size }, "tw" to market.inCurrencies(value),
            "ab" to byType(avgBuy, avgBuy, avgBuy), "as" to byType(avgSell, avgSell, avgSell),
            "pt" to pt + ("r" to market.inCurrencies(realized)),
            "pp" to pp + ("r" to market.inCurrencies(1.0).mapValues { if (soldCost > 0) realized / soldCost * 100 else 0.0 }),
            "f" to byType(fees, fees, fees), "ts" to byType(cost, heldCost, soldCost),
            "diversity" to if (accountWorth > 0) value / accountWorth * 100 else 0.0,
        ),
    )
}
