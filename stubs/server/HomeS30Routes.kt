// Stand-in for the app's backend: routes of part home_markets_news, session 30 — the links screen's footer "create
// link" (app.callbacks2.DispatchClickListener kind 25), whose POST names no portfolio: an account-wide link.
package stubs.server

import java.util.UUID

/** The connection an account-wide public link stands for (PortfolioLinkCallback mode 0 reports it as "all_assets"). */
private const val ALL_ASSETS = "all_assets"

/**
 * POST v3/portfolios/public/links `{hideBalance}` with no connectionId (nor portfolioId): a public link of all the
 * account's assets, kept with the account's links and answered as the links list gives it (connectionId
 * "all_assets", no portfolio name). Null for any other route, and for a POST that names a portfolio.
 */
fun Backend.homeS30Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "POST" || p != listOf("portfolios", "public", "links")) return null
    if (r.param("connectionId") != null || r.param("portfolioId") != null) return null
    val link = PublicLink("share" + UUID.randomUUID().toString().replace("-", "").take(12), ALL_ASSETS,
        r.param("hideBalance")?.toBoolean() ?: false)
    accountFor(r).publicLinks[link.token] = link
    return Reply.ok(mapOf(
        "id" to link.token, "token" to link.token, "url" to "https://portfolio-tracker.example/p/${link.token}",
        "connectionId" to ALL_ASSETS, "portfolioName" to null, "hideBalances" to link.hideBalance
    ))
}
