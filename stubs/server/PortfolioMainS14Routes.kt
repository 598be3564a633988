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
        else -> null
    }
}
