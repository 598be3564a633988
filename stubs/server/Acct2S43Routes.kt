// Stand-in for the app's backend: routes of helper acct2, session 43 — the onboarding loader's skip ("notify me when
// it's ready", clicks.ClickListener kind 11).
package stubs.server

/**
 * GET v5/portfolios/notifyme/{id}: marks one of the account's portfolios to be notified about when its first sync is
 * done and answers `{success: true, portfolioSyncState}`: 0 (SYNCING) while a connected portfolio is still within
 * [CONNECTION_SYNC_MS] of its creation, else 1 (FINISHED), as v2/portfolios/{id}/progress counts it. 404 a portfolio
 * that is not the account's (the app sends "null" when it has none). Null for any other route.
 */
fun Backend.acct2S43Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || r.version != 5 || p.size != 3 || p[0] != "portfolios" || p[1] != "notifyme") return null
    val portfolio = accountFor(r).portfolios[p[2]] ?: return Reply.error(404, "No such portfolio")
    portfolio.notifyWhenSynced = true
    val connected = portfolio.exchange != null || portfolio.walletAddress != null
    val synced = !connected || System.currentTimeMillis() - portfolio.created >= CONNECTION_SYNC_MS
    return Reply.ok(mapOf("success" to true, "portfolioSyncState" to if (synced) 1 else 0))
}
