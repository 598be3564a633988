// Stand-in for the app's backend: routes of part spf (portfolio_main), session 39 — the first commit's shared portfolio
// page (SharedPortfolioViewModel): a public link's token resolved, then its portfolio fetched as a shared one.
package stubs.server

/**
 * GET v2/portfolios/public/links/token/<token>: the link of whichever account made it, as SharedPortfolioDataDTO reads it:
 * `{portfolioId, hideBalance, title (the portfolio's name), username, imageUrl (the owner's)}`; 404 for a token no
 * account holds or whose portfolio is gone.
 * GET v2/shared_portfolio?visibility=shared_portfolio&portfolioId= with the token in the selectionData header (what
 * PortfolioCache.refreshPortfolio sends for SHARED_PORTFOLIO): that portfolio as v2/shared_portfolio answers it, its
 * selection type (selectionType, short key vt) "shared_portfolio", when the token is a link to it; 404 otherwise.
 * Null for any other route.
 */
fun Backend.spfS39Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || r.version != 2) return null
    fun link(token: String?) = token?.let { t -> accounts.values.firstNotNullOfOrNull { a -> a.publicLinks[t]?.let { a to it } } }
    return when {
        p.size == 5 && p[0] == "portfolios" && p[1] == "public" && p[2] == "links" && p[3] == "token" -> {
            val (owner, l) = link(p[4]) ?: return Reply.error(404, "No such portfolio")
            val portfolio = owner.portfolios[l.portfolioId] ?: return Reply.error(404, "No such portfolio")
            Reply.ok(mapOf(
                "portfolioId" to portfolio.id, "hideBalance" to l.hideBalance, "title" to portfolio.name,
                "username" to (owner.username ?: owner.displayName), "imageUrl" to owner.imageUrl
            ))
        }
        p.size == 1 && p[0] == "shared_portfolio" && r.param("visibility") == "shared_portfolio" -> {
            val (owner, l) = link(r.header("selectionData")) ?: return Reply.error(404, "No such portfolio")
            val portfolio = owner.portfolios[l.portfolioId]
            if (portfolio == null || portfolio.id != r.param("portfolioId")) return Reply.error(404, "No such portfolio")
            Reply.ok(portfolioJson(owner, portfolio, r.base) + mapOf("selectionType" to "shared_portfolio", "vt" to "shared_portfolio", "hideBalance" to l.hideBalance))
        }
        else -> null
    }
}
