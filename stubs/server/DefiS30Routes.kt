// Stand-in for the app's backend: routes of part defi_wallet, session 30 — the DeFi coin list a swap's coin picker
// shows (com.walletconnect.DefiPortfolioRepository.fetchTokens, for SyviNixCoinViewModel), from data/coins.json.
package stubs.server

/** A chain name as the app sends it ("Ethereum" and "ethereum", "BNB Chain" and "bnb-chain" are one). */
private fun chainKey(name: String) = name.trim().lowercase().replace(' ', '-')

/**
 * GET v4/defi/token/list[?keyword=] with the network in the "blockchain" header: `{tokens: [{c, total, coin}],
 * balances: [], trendingCoins: []}` — the data file's coins on that network (the network's own coin, by name, and
 * those with a contract on it; all coins when no network is sent) whose name or symbol holds the keyword, by rank.
 * The request names no wallet, so there are no balances. Null for any other route.
 */
fun Backend.defiS30Route(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "token", "list")) return null
    val chain = r.header("blockchain")?.takeIf { it.isNotBlank() }?.let(::chainKey)
    val keyword = r.param("keyword")?.trim().orEmpty()
    val coins = market.coins.filter { c ->
        (chain == null || chainKey(c.name) == chain || c.contracts.any { chainKey(it.first) == chain }) &&
            (c.name.contains(keyword, true) || c.symbol.contains(keyword, true))
    }.sortedBy { it.rank }
    val tokens = coins.map { linkedMapOf("c" to null, "total" to null, "coin" to market.coinJson(it, r.base)) }
    return Reply.ok(linkedMapOf("tokens" to tokens, "balances" to emptyList<Any>(), "trendingCoins" to emptyList<Any>()))
}
