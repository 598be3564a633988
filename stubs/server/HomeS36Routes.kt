// Stand-in for the app's backend: routes of part home_markets_news, session 36 — how far a connected portfolio's
// first sync has come, as the onboarding loader asks it (OnboardingLoaderViewModel.load).
package stubs.server

/** How long the stand-in's first sync of a new connection (exchange or wallet) takes. */
const val CONNECTION_SYNC_MS = 5000L

/**
 * GET v2/portfolios/{id}/progress: `{portfolioSyncState, progress}` of one of the account's portfolios. A connected
 * portfolio (an exchange or a wallet address) syncs for [CONNECTION_SYNC_MS] from its creation: progress is the share
 * of that time gone (0 to 1), portfolioSyncState 0 (SYNCING) until it is all gone, then 1 (FINISHED) with progress 1.
 * A manual portfolio has nothing to sync: FINISHED, 1. 404 a portfolio that is not the account's. Null for any other
 * route.
 */
fun Backend.homeS36Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || r.version != 2 || p.size != 3 || p[0] != "portfolios" || p[2] != "progress") return null
    val portfolio = accountFor(r).portfolios[p[1]] ?: return Reply.error(404, "No such portfolio")
    val connected = portfolio.exchange != null || portfolio.walletAddress != null
    val progress = if (!connected) 1.0 else ((System.currentTimeMillis() - portfolio.created).toDouble() / CONNECTION_SYNC_MS).coerceIn(0.0, 1.0)
    return Reply.ok(mapOf("portfolioSyncState" to if (progress < 1.0) 0 else 1, "progress" to progress))
}
