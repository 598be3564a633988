// Stand-in for the app's backend: the portfolio_main routes added in session 14 (the portfolios a coin can be
// sent to, for the Send screen's "Select portfolio"), computed from the accounts kept here and the data file.
package stubs.server

/** Answers the portfolio_main (s14) routes; null for any other route. */
fun Backend.portfolioMainS14Route(r: Request, now: Long): Reply? {
    val p = r.path
    return when {
        // v2/arkane_wallet/deposit/portfolios?coin=ID: where the account can send the coin, in the shape of
        // v2/fiat_crypto/deposit/portfolios (its own and tracked wallets on one of the coin's chains, its connected
        // exchanges that list the coin with their deposit address), computed by that route for the same coin.
        p.size == 3 && p[0] == "arkane_wallet" && p[1] == "deposit" && p[2] == "portfolios" && r.method == "GET" -> {
            val coin = r.param("coin") ?: return Reply.error(400, "No coin")
            coinDetailsRoute(Request(r.method, listOf("fiat_crypto", "deposit", "portfolios"), r.version,
                r.query + ("coinId" to coin), r.headers, r.body, r.base), now)
        }
        // v2/arkane_wallet/chains: the chains the data file's coins move on (token contracts' chains, else the
        // coin's own), upper case as the Arkane service names them
        p.size == 2 && p[0] == "arkane_wallet" && p[1] == "chains" && r.method == "GET" -> Reply.ok(mapOf("chains" to arkaneChains()))
        p.size == 2 && p[0] == "arkane_wallet" && p[1] == "activate" && r.method == "POST" -> activateArkaneWallets(r, now)
        else -> null
    }
}

private fun Backend.arkaneChains(): List<String> =
    market.coins.flatMap { c -> c.contracts.map { it.first }.ifEmpty { listOf(c.name) } }.map { it.uppercase() }.distinct()

/**
 * v2/arkane_wallet/activate `{wallets:[{id, address, secretType}]}`: each wallet the user granted becomes (or stays)
 * a wallet portfolio of the account tracking that address on that chain ("<Chain> Arkane wallet"); 400 when no
 * wallet is sent, one lacks its address or its chain is not one the coins move on. Answers the portfolio ids.
 */
private fun Backend.activateArkaneWallets(r: Request, now: Long): Reply {
    val a = accountFor(r)
    @Suppress("UNCHECKED_CAST")
    val wallets = (r.body["wallets"] as? List<Map<String, Any?>>).orEmpty()
    if (wallets.isEmpty()) return Reply.error(400, "No wallet to activate")
    val chains = arkaneChains()
    val checked = wallets.map { w ->
        val address = w["address"]?.toString()?.takeIf { it.isNotBlank() } ?: return Reply.error(400, "A wallet has no address")
        val chain = w["secretType"]?.toString()?.uppercase()?.takeIf { it in chains }
            ?: return Reply.error(400, "Unsupported chain ${w["secretType"]}")
        address to chain
    }
    val ids = checked.map { (address, chain) ->
        val blockchain = chain.lowercase().replaceFirstChar { it.uppercase() }
        val kept = a.portfolios.values.firstOrNull { it.walletAddress == address && it.blockchain == blockchain }
        kept?.id ?: Portfolio("ark" + java.util.UUID.randomUUID().toString().take(12), "$blockchain Arkane wallet", "personal", a.portfolios.size, now).also {
            it.walletAddress = address
            it.blockchain = blockchain
            a.portfolios[it.id] = it
        }.id
    }
    return Reply.ok(mapOf("portfolios" to ids))
}
