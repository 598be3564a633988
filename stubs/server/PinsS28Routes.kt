// Stand-in for the app's backend: the wallets a wallet portfolio can be made from (portfolio_insights_tx_goals J26,
// session 28: the create-wallet screen's picker, SelectWalletFragment).
package stubs.server

/**
 * GET v2/wallets/supported: `{wallets: [{id, name, icon, type}]}` — the wallets the connections offered
 * (v7/portfolios/support) hold, in their order; `type` is the wallet's place in that list (1, 2, ...), the number a
 * caller names a wallet by. Null for any other route.
 */
fun Backend.pinsS28Route(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("wallets", "supported")) return null
    val wallets = supportedConnections(r.base, null, 0, Int.MAX_VALUE).filter { it["portfolioType"] == "wallet" }
    return Reply.ok(mapOf("wallets" to wallets.mapIndexed { i, w ->
        mapOf("id" to w["id"], "name" to w["name"], "icon" to w["image"], "type" to i + 1)
    }))
}
