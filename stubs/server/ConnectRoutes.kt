// Stand-in for the app's backend: what an exchange connection (the connection hub's API-sync page, part
// connections_walletconnect) takes, computed from the data file's exchanges (see MarketData). Backend.kt's
// portfolios route makes the portfolio (v4/portfolios/exchange).
package stubs.server

/** Answers the route of one connection offered; null for any other route. */
fun Backend.connectRoute(r: Request): Reply? {
    val p = r.path
    return when {
        // v7/portfolios/support/{id}: the connection of that id among those v7/portfolios/support offers (the hub opened
        // by connection id: the exchange page's connect button, a connect link); an id offered nowhere: 404
        p.size == 3 && p[0] == "portfolios" && p[1] == "support" && r.method == "GET" ->
            supportedConnections(r.base, null, 0, Int.MAX_VALUE).firstOrNull { it["id"] == p[2] }?.let { Reply.ok(it) }
                ?: tonWalletConnection(r.base, p[2])?.let { Reply.ok(it) } // s26: a TON wallet (ConnectionsS26Routes)
                ?: multiWalletConnection(r.base, p[2])?.let { Reply.ok(it) } // s28: several wallets at once (ConnS28Routes)
                ?: walletConnectConnection(r.base, p[2])?.let { Reply.ok(it) } // s33: a WalletConnect wallet app (ConnS33Routes)
                ?: Reply.error(404, "No such connection")
        // v2/exchanges/supported: the exchanges a portfolio can be made from with API keys (the create-exchange form):
        // each with its connection type and the API-sync fields as additionalFields
        p.size == 2 && p[0] == "exchanges" && p[1] == "supported" && r.method == "GET" ->
            Reply.ok(mapOf("exchanges" to connectableExchanges().map { e ->
                mapOf("id" to e["id"].asString, "name" to e["name"].asString, "icon" to "${r.base}icons/exchanges/${e["id"].asString}.png",
                    "type" to exchangeConnection(e)["type"],
                    "additionalFields" to API_SYNC_FIELDS.map { (key, name) -> mapOf("key" to key, "name" to name) })
            }))
        else -> null
    }
}

/**
 * The fields an exchange's API-sync connection asks for (ConnectionPortfolio.connectionFields: key sent back in
 * additionalInfo, name shown): an API key and its secret.
 */
val API_SYNC_FIELDS = linkedMapOf("apiKey" to "API key", "apiSecret" to "API secret")

/** The exchanges that can be connected: the data file's, its order giving each its connection type (1, 2, ...). */
fun Backend.connectableExchanges() = market.exchanges

/**
 * What v7/portfolios/support adds to an offered exchange `e` for connecting it: its connection `type` (the number
 * v4/portfolios/exchange takes back as exchangeType), `connectionTypes` ["api_sync"] (and "csv" for an exchange marked csvImport, "oauth" for one marked oauth) and the [API_SYNC_FIELDS].
 */
fun Backend.exchangeConnection(e: com.google.gson.JsonObject): Map<String, Any?> = mapOf(
    "type" to connectableExchanges().indexOfFirst { it["id"].asString == e["id"].asString } + 1,
    // an exchange whose exports the stand-in reads (the data file's csvImport) also offers its CSV / zip page
    "connectionTypes" to listOf("api_sync") + (if (e["csvImport"]?.asBoolean == true) listOf("csv") else emptyList()) +
        (if (e["oauth"]?.asBoolean == true) listOf("oauth") else emptyList()),
    "connectionFields" to API_SYNC_FIELDS.map { (key, name) -> mapOf("key" to key, "name" to name) },
    // an exchange holding several accounts (the data file's multipleAccounts) asks which to connect (AcctS23Routes)
    "multipleAccounts" to (e["multipleAccounts"]?.asBoolean == true),
)
