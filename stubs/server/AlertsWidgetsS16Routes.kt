// Stand-in for the app's backend: the coin widgets' prices (part alerts_widgets_notif, session 16), computed
// from the data file (MarketData) like the other price routes.
package stubs.server

/** Answers the coin widgets' price route; null for any other route. */
fun Backend.alertsWidgetsS16Route(r: Request): Reply? {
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
