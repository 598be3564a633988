// Stand-in for the app's backend: the list of exchanges and wallets a portfolio can be connected to (onboarding's
// portfolio connection page, part account_billing_ads), computed from the data file (see MarketData).
package stubs.server

/** Answers the connection-list route; null for any other route. */
fun Backend.onboard2Route(r: Request): Reply? {
    val p = r.path
    return when {
        p == listOf("portfolios", "support") && r.method == "GET" && r.param("type") != "signature_request" ->
            Reply.ok(supportedConnections(r.base, r.param("searchText"), r.param("skip")?.toIntOrNull() ?: 0,
                r.param("limit")?.toIntOrNull() ?: 20)
                // the list of connections offered (ConnectionPortfoliosViewModel): a kind (`type`: all, exchange, wallet)
                // or one chain's wallet (`coinSimpleName`: the coin's id)
                .filter { c -> r.param("type").let { it == null || it == "all" || it == c["portfolioType"]
                    || (it == "write" && c["portfolioType"] == "wallet") } } // write: those that can sign a DeFi action
                .filter { c -> r.param("coinSimpleName").let { it == null || (c["portfolioType"] == "wallet" && it.equals(c["id"] as String, true)) } })
        else -> null
    }
}

/**
 * v7/portfolios/support?skip=&limit=&searchText=: the connections offered, as ConnectionPortfolio reads them (`id`,
 * `name`, `portfolioType` exchange|wallet, `image`; an exchange's connection: ConnectRoutes' exchangeConnection): the
 * data file's exchanges (by volume share), then a wallet for
 * each Layer 1 coin's chain (by rank); searchText keeps those whose name holds it; skip/limit page the result.
 */
internal fun Backend.supportedConnections(base: String, searchText: String?, skip: Int, limit: Int): List<Map<String, Any?>> {
    val exchanges = market.exchanges.sortedByDescending { it["volumeShare"].asDouble }.map {
        mapOf("id" to it["id"].asString, "name" to it["name"].asString, "portfolioType" to "exchange",
            "image" to "${base}icons/${it["id"].asString}.png") + exchangeConnection(it)
    }
    val wallets = market.coins.filter { "Layer 1" in it.categories }.sortedBy { it.rank }.map {
        mapOf("id" to it.id, "name" to it.name, "portfolioType" to "wallet", "image" to "${base}icons/${it.id}.png")
    }
    return (exchanges + wallets).map(::comingSoonMarked).filter { searchText.isNullOrEmpty() || (it["name"] as String).contains(searchText, true) }
        .drop(skip).take(limit)
}
