// Stand-in for the app's backend: routes of part connections_walletconnect, session 29 — the multi-wallet page's
// networks (app.portfolio6's jobs: fetchConnectionJob, the auto-detect's BlockchainSupportRequest). Its submit is
// v6/portfolios/multi_wallet (ConnS28Routes).
package stubs.server

/** The chains a wallet address is read on (PmainS20Routes' chainOfAddress), as the data file's coins of that name. */
private val MULTI_WALLET_CHAINS = listOf("Ethereum", "Bitcoin", "Tron")

/** A chain as the multi-wallet page's network (`{id, name, image}`): the data file's coin of that name. */
private fun Backend.network(chain: String, base: String): Map<String, Any?> {
    val coin = market.coins.firstOrNull { it.name.equals(chain, true) }
    val id = coin?.id ?: chain.lowercase()
    return mapOf("id" to id, "name" to chain, "image" to "${base}icons/$id.png")
}

/**
 * GET v7/portfolios/support/multi_wallet/blockchains[?searchTerm=]: the networks the multi-wallet connection takes
 * (those whose name holds the term). GET v7/portfolios/support/multi_wallet/blockchains/{address}: the network the
 * address's form names; 404 an address of no known form. Null for any other route.
 */
fun Backend.connS29Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size !in 4..5 || p[0] != "portfolios" || p[1] != "support" || p[3] != "blockchains") return null
    if (multiWalletConnection(r.base, p[2]) == null) return Reply.error(404, "Unknown connection")
    if (p.size == 4) {
        val term = r.param("searchTerm")?.trim().orEmpty()
        return Reply.ok(MULTI_WALLET_CHAINS.filter { it.contains(term, true) }.map { network(it, r.base) })
    }
    val chain = chainOfAddress(p[4].trim()) ?: return Reply.error(404, "Unsupported wallet type")
    return Reply.ok(network(chain, r.base))
}
