// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// the home-screen widgets' figures (coin prices, a portfolio's values), computed from the data file and the accounts'
// portfolios.
package stubs.server

// The coin widgets' prices, computed from the data file (MarketData) like the other price routes.
/** Answers the coin widgets' price route; null for any other route. */
fun Backend.widgetPricesRoute(r: Request): Reply? {
    val p = r.path
    return when {
        // POST v2/coins/prices with the pairs: the coin widgets' prices (RequestManager.getCoinsPrices)
        r.method == "POST" && p.size == 2 && p[0] == "coins" && p[1] == "prices" && r.body.containsKey("pairs") -> widgetPrices(r)
        else -> null
    }
}

/**
 * `{"prices":{"average":[coin...], "byExchange":[{coinId, toCoin, exchange, price, volume, change24h}]}}`: the coins
 * named by `coinIds` (a list or a comma-separated text) and by the pairs without an exchange at their data-file
 * price, and each other pair
 * `{coin, exchange, toCurrency}` at the price the exchange trades it for; an unknown coin or a pair no exchange of
 * the data file trades is left out.
 */
private fun Backend.widgetPrices(r: Request): Reply {
    val ids = when (val given = r.body["coinIds"]) {
        is List<*> -> given.mapNotNull { it?.toString() }
        null -> emptyList()
        else -> given.toString().split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }
    val pairs = (r.body["pairs"] as? List<*> ?: emptyList<Any>()).mapNotNull { it as? Map<*, *> }
    // a pair without an exchange asks for the coin's average price
    val averageIds = ids + pairs.filter { it["exchange"]?.toString().isNullOrEmpty() }.mapNotNull { it["coin"]?.toString() }
    val average = averageIds.distinct().mapNotNull { market.coin(it) }.map { market.coinJson(it, r.base) }
    val byExchange = pairs.filter { !it["exchange"]?.toString().isNullOrEmpty() }.mapNotNull { pair ->
        val coin = market.coin(pair["coin"]?.toString()) ?: market.coinBySymbol(pair["coin"]?.toString()) ?: return@mapNotNull null
        val to = pair["toCurrency"]?.toString() ?: return@mapNotNull null
        val row = market.markets(coin, r.base).firstOrNull {
            (it["exchange"] == pair["exchange"] || it["exchangeId"] == pair["exchange"]) && it["pair"] == "${coin.symbol}/$to"
        } ?: return@mapNotNull null
        mapOf("coinId" to coin.id, "toCoin" to to, "exchange" to row["exchange"], "price" to row["price"],
            "volume" to row["volume"], "change24h" to coin.change24h)
    }
    return Reply.ok(mapOf("prices" to mapOf("average" to average, "byExchange" to byExchange)))
}

// The portfolio widget's values.
/** Answers the portfolio widget's profit/loss request; null for any other route. */
fun Backend.portfolioWidgetRoute(r: Request): Reply? {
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
