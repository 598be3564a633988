// Stand-in for the app's backend: the portfolios a DeFi action can run on (defi_wallet J34, session 28), from the
// wallet portfolios the account keeps and the networks of data/earn.json's protocols.
package stubs.server

/**
 * Answers GET v3/defi/portfolios[?type=&portfolioId=]: `{connections: [{exchange: {id, name}, portfolio: {id, name,
 * connectionId, blockchain, walletAddress, package_data when its exchange is a wallet app, chainId on an EVM network}}], exchanges: [], defiSwapFilters: [], earnFilters: []}` — the account's
 * wallet portfolios (address and chain), only [portfolioId]'s when given (404 one the account doesn't hold); for
 * type EARN only those on a network an earn protocol runs on. Exchanges (API keys) can't sign a DeFi action, so
 * none is listed. Null for any other route.
 */
fun Backend.defiS28Route(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "portfolios")) return null
    val a = accountFor(r)
    val id = r.param("portfolioId")?.takeIf { it.isNotBlank() }
    if (id != null && a.portfolios[id] == null) return Reply.error(404, "No such portfolio")
    val earnChains = earnProtocols.flatMap { proto -> proto.getAsJsonArray("blockchains").map { it.asString } }.toSet()
    val wallets = a.portfolios.values.filter { p ->
        p.walletAddress != null && p.blockchain != null && (id == null || p.id == id) &&
            (!r.param("type").equals("EARN", ignoreCase = true) || p.blockchain!!.lowercase().replace(' ', '-') in earnChains)
    }.sortedBy { it.order }
    val connections = wallets.map { p ->
        val chain = p.blockchain!!.lowercase().replace(' ', '-')
        linkedMapOf(
            "exchange" to mapOf("id" to chain, "name" to p.blockchain),
            "portfolio" to linkedMapOf<String, Any?>("id" to p.id, "name" to p.name, "connectionId" to chain,
                "blockchain" to chain, "walletAddress" to p.walletAddress).apply {
                // (s37) a wallet app's portfolio names the app's package, which the DeFi sheets open to sign
                market.walletApps.firstOrNull { it["id"].asString == p.exchange }?.let { put("package_data", it["package"].asString) }
                // (s37) an EVM network's chain id, which a WalletConnect session's account is matched on
                evmChainIds[chain]?.let { put("chainId", it) }
            }
        )
    }
    return Reply.ok(linkedMapOf("connections" to connections, "exchanges" to emptyList<Any>(),
        "defiSwapFilters" to emptyList<Any>(), "earnFilters" to emptyList<Any>()))
}

/** The EIP-155 chain ids of the EVM networks data/earn.json's protocols run on (s37). */
private val evmChainIds = mapOf("ethereum" to 1L, "binance-smart-chain" to 56L, "polygon" to 137L)
