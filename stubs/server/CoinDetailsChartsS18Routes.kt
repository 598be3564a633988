// Stand-in for the app's backend (part coin_details_charts, session 18): a coin's trading pairs by exchange for
// the pair picker, computed from the data file's exchanges (their quote currency, spread and delisted coins).
package stubs.server

/** Answers the session-18 coin details routes; null for any other route. */
fun Backend.coinDetailsChartsS18Route(r: Request): Reply? = when {
    r.version == 2 && r.path.size == 3 && r.path[0] == "coins" && r.path[2] == "pairs" && r.method == "GET" -> coinPairs(r)
    else -> null
}

/**
 * v2/coins/{id}/pairs?all=: `{"pairs":[{exchange, exchangeName, exchangeIconUrl, pairs:[{coin, exchange, exchangeName,
 * toCurrency, price, fee}]}]}`, one entry per exchange listing the coin (by its volume share, largest first): the coin
 * against the exchange's quote currency at its price there (the exchange's spread on the coin's price, in the
 * quote), as the markets and exchange-price routes trade it; without all=true only the exchanges quoting in money
 * (a currency of the rates table, not a coin such as USDT). 404 an unknown coin.
 */
private fun Backend.coinPairs(r: Request): Reply {
    val coin = market.coin(r.path[1]) ?: market.coinBySymbol(r.path[1]) ?: return Reply.error(404, "Unknown coin ${r.path[1]}")
    val all = r.param("all") == "true"
    val rows = market.exchanges.filter { market.lists(it, coin) && (all || market.rates.containsKey(it["quote"].asString)) }
        .sortedByDescending { it["volumeShare"].asDouble }.map { e ->
        val usd = coin.price * (1 + e["spread"].asDouble)
        val quotes = listOf(e["quote"].asString)
        linkedMapOf(
            "exchange" to e["id"].asString, "exchangeName" to e["name"].asString,
            "exchangeIconUrl" to "${r.base}icons/${e["id"].asString}.png",
            "pairs" to quotes.map { quote ->
                linkedMapOf(
                    "coin" to coin.symbol, "exchange" to e["id"].asString, "exchangeName" to e["name"].asString,
                    "toCurrency" to quote, "price" to usd / market.usdPerUnit(quote), "fee" to 0.001
                )
            }
        )
    }
    return Reply.ok(mapOf("pairs" to rows))
}
