// Stand-in for the app's backend: editing a connected portfolio (portfolio_insights_tx_goals J26, session 23). An
// exchange portfolio's edit form sends the connection's keys again, an OAuth one the code of a new sign-in; the
// portfolio's JSON names its connection (`cnn`: the exchange's connection id and kind) so the edit screen picks the
// form of that kind and loads the connection's fields (v7/portfolios/support/{id}).
package stubs.server

/**
 * PUT/PATCH v5/portfolios `{portfolioId, ..., additionalInfo}`: with `code` (an OAuth portfolio signed in again) the
 * connection is renewed; otherwise each of the connection's key fields must be given (400 naming the first one left
 * blank) and the keys replace the kept ones. 400 for a portfolio with no connection, 404 an unknown one. The rest of
 * the edit (name, cost, total flag) goes on to the routes after this one (null).
 */
fun Backend.pinsS23Route(r: Request): Reply? {
    val p = r.path
    if (p != listOf("portfolios") || (r.method != "PUT" && r.method != "PATCH")) return null
    val info = r.body["additionalInfo"] as? Map<*, *> ?: return null
    val a = accountFor(r)
    val portfolio = a.portfolios[r.param("portfolioId") ?: return null] ?: return Reply.error(404, "No such portfolio")
    if (portfolio.exchange == null) return Reply.error(400, "This portfolio has no connection")
    val kept = connections.getOrPut(portfolio) { linkedMapOf() }
    if (info.containsKey("code")) {
        if (connectionKind(portfolio) != "oauth") return Reply.error(400, "This portfolio is not signed in with the exchange")
        val code = info["code"]?.toString()?.trim().orEmpty()
        if (code.isEmpty()) return Reply.error(400, "The sign-in gave no code")
        kept["renewedAt"] = MarketData.isoDate(System.currentTimeMillis())
        return null
    }
    for ((key, name) in API_SYNC_FIELDS) {
        if (info[key]?.toString()?.trim().isNullOrEmpty()) return Reply.error(400, "$name is required")
    }
    // only the key's last four characters are shown back (akl), as exchanges list API keys
    kept["akl"] = info["apiKey"].toString().trim().takeLast(4)
    kept["keysUpdatedAt"] = MarketData.isoDate(System.currentTimeMillis())
    return null
}

/** The connection a portfolio made from an exchange carries in its JSON (`cnn`, `cn`), and what its edits kept. */
fun Backend.pinsS23Edits(p: Portfolio): Map<String, Any?> {
    val exchange = p.exchange ?: return emptyMap()
    val name = connectableExchanges().firstOrNull { it["id"].asString == exchange }?.get("name")?.asString
    return mapOf("cnn" to mapOf("id" to exchange, "type" to connectionKind(p)), "cn" to name) + (connections[p] ?: emptyMap())
}

/** How a connected portfolio was made: signed in with the exchange (oauth), from its CSV exports (csv), or by API keys. */
private fun connectionKind(p: Portfolio) = when {
    p.id.startsWith("portfolio-oauth-") -> "oauth"
    p.id.startsWith("portfolio-csv-") -> "csv"
    else -> "api_sync"
}

/** What each connected portfolio's edits kept; a new Backend (BackendStub.reset) makes new portfolios. */
private val connections = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Portfolio, MutableMap<String, Any?>>())
