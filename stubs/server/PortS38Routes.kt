// Stand-in for the app's backend: routes of part port, session 38 — the wallet explorer's chain sheet
// (WalletExplorerSelectionFragment) and the explorer's lookup of the chain chosen there.
package stubs.server

/**
 * GET v1/explorer/chains?portfolioId=: `[portfolio, ...]` — the chains of the wallet the explorer shows: every portfolio
 * of that portfolio's owner on the same wallet address (ignoring case) or merged into it (ConnS28Routes' `prt`), by
 * order, each as v1/explorer answers it; 400 without an id, 404 for an id no account has.
 * GET v1/explorer/portfolio?portfolioId=&walletAddress=: when the id names a portfolio on that address (the chain chosen
 * in the sheet), that portfolio; otherwise null, and Backend.explorer answers by the address.
 * GET v1/explorer/{id}/value?type=: the value chart of the portfolio the id names (any account's), as v2/portfolios/{id}/value.
 * Null for any other route.
 */
fun Backend.portS38Route(r: Request): Reply? {
    val p = r.path
    if (r.method == "GET" && p.size == 3 && p[0] == "explorer" && p[2] == "value") return accounts.values.firstOrNull { p[1] in it.portfolios }
        ?.let { portfolioChart(it, p[1], r.param("type") ?: "24h") } ?: Reply.error(404, "No such portfolio")
    if (r.method != "GET" || p.size != 2 || p[0] != "explorer") return null
    val id = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    val owner = id?.let { i -> accounts.values.firstOrNull { i in it.portfolios } }
    val portfolio = owner?.portfolios?.get(id)
    return when (p[1]) {
        "chains" -> when {
            id == null -> Reply.error(400, "No portfolio given")
            portfolio == null -> Reply.error(404, "No such portfolio")
            else -> {
                val address = portfolio.walletAddress
                Reply.ok(owner.portfolios.values.filter {
                    it.id == portfolio.id || (address != null && it.walletAddress.equals(address, true)) || connS28Edits(it)["prt"] == portfolio.id
                }.sortedBy { it.order }.map { portfolioJson(owner, it, r.base) })
            }
        }
        "portfolio" -> {
            val address = r.param("walletAddress")?.trim()
            if (portfolio != null && owner != null && !address.isNullOrEmpty() && portfolio.walletAddress.equals(address, true)) {
                Reply.ok(portfolioJson(owner, portfolio, r.base))
            } else null
        }
        else -> null
    }
}
