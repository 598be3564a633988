// Stand-in for the app's backend: routes of part coin_details_charts, session 35 — whether the coin's significant
// changes are notified, as the newer coin page asks it (WalletViewModel.fetchIsSaved).
package stubs.server

/**
 * GET v2/coins/significant/{id}: `{coinId, enabled}`, enabled when the account's POSTs v2/settings/significant-coin
 * left this coin on (core s37: by the list CoreS37Routes keeps, else the last body kept under `significant-coin`). 404 for
 * a coin the data file lacks. Null for any other route.
 */
fun Backend.coinS35Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || r.version != 2 || p.size != 3 || p[0] != "coins" || p[1] != "significant") return null
    val coin = market.coin(p[2]) ?: return Reply.error(404, "Unknown coin ${p[2]}")
    return Reply.ok(mapOf("coinId" to coin.id, "enabled" to significantOn(r, coin.id)))
}
