// Stand-in for the app's backend: a public link's hide-balances switch (portfolio_main, J21, session 19).
package stubs.server

/**
 * PUT v2/portfolios/public/links `{token, hideBalance}`: the account's link with that token now shows its
 * portfolio's balances hidden or not; answers the link as the links list gives it. 404 a token the account
 * doesn't hold, 400 without a hideBalance. Null for any other route.
 */
fun Backend.pmainS19Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "PUT" || p != listOf("portfolios", "public", "links")) return null
    val a = accountFor(r)
    val token = r.param("token")
    val old = a.publicLinks[token] ?: return Reply.error(404, "No such link")
    val hide = r.param("hideBalance")?.toBooleanStrictOrNull() ?: return Reply.error(400, "hideBalance is required")
    val link = PublicLink(old.token, old.portfolioId, hide)
    a.publicLinks[old.token] = link
    return Reply.ok(mapOf(
        "id" to link.token, "token" to link.token, "url" to "https://portfolio-tracker.example/p/${link.token}",
        "connectionId" to link.portfolioId, "portfolioName" to a.portfolios[link.portfolioId]?.name, "hideBalances" to link.hideBalance
    ))
}
