// Stand-in for the app's backend: part connections_walletconnect, session 33 — a wallet app of the data file
// (walletApps) offered by id as a WalletConnect connection (the hub's WalletConnect pages, WalletConnectModalFragment and
// WalletConnectSingleFragment).
package stubs.server

/** The EVM chain id (CAIP-2 reference under eip155) of a chain a wallet app of the data file holds. */
private val EVM_CHAIN_IDS = mapOf("ethereum" to "1", "binancecoin" to "56")

/**
 * The wallet app [id] of the data file (v7/portfolios/support/{id}) as a connection: `package` the app a session opens,
 * `connectionTypes` the app's own in the data file (Phantom's ["phantom"]), else ["wallet_connect", "wallet_connect_single"] (AppKit's modal; a pairing with the app itself), `chainWalletTypes` each of its chains' EVM chain id -> the wallet type of that
 * chain (its place in v2/wallets/supported; chains offered there only). Null: no such wallet app.
 */
internal fun Backend.walletConnectConnection(base: String, id: String): Map<String, Any?>? {
    val app = market.walletApps.firstOrNull { it["id"].asString == id } ?: return null
    val wallets = supportedConnections(base, null, 0, Int.MAX_VALUE).filter { it["portfolioType"] == "wallet" }.map { it["id"] }
    val types = app["chains"]?.asJsonArray?.map { it.asString }.orEmpty().mapNotNull { chain ->
        val place = wallets.indexOf(chain) + 1
        EVM_CHAIN_IDS[chain]?.takeIf { place > 0 }?.let { it to place }
    }.toMap()
    return comingSoonMarked(mapOf("id" to id, "name" to app["name"].asString, "portfolioType" to "wallet",
        "image" to "${base}icons/$id.png", "package" to app["package"].asString, "connectionTypes" to (app["connectionTypes"]?.asJsonArray?.map { it.asString } ?: listOf("wallet_connect", "wallet_connect_single")),
        "chainWalletTypes" to types))
}
