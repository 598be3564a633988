// Stand-in for the app's backend: the plan-limit routes of the manage-portfolios screen,
// computed from the account's portfolios.
package stubs.server

/** Answers the manage-portfolios routes; null for any other route. */
fun Backend.limitsRoute(r: Request): Reply? {
    val p = r.path
    return when {
        p == listOf("limit", "portfolios") -> Reply.ok(limitPortfolios(accountFor(r), r.param("visibility")))
        else -> null
    }
}

/**
 * v2/limit/portfolios?visibility=personal|watch: the account's portfolios in that list (any other
 * value: all), in order, with the short keys ManagePortfolioDTO reads: `i` id, `n` name, `at` type
 * (0 manual, 2 wallet, 3 group, 4 exchange), `wa` wallet address, `ci` connection (the exchange),
 * `cic` custom icon, `sub` sub-portfolios, `mchw` multi-chain wallet. Deleting one (DELETE
 * v2/portfolios/{id}) is how the user keeps the others within the plan's limit.
 */
private fun Backend.limitPortfolios(a: Account, visibility: String?): List<Map<String, Any?>> {
    val list = when (visibility) {
        "personal", "my_portfolios" -> "personal"
        "watch", "watchlist" -> "watch"
        else -> null
    }
    return a.portfolios.values.filter { list == null || it.visibility == list }.sortedBy { it.order }.map { p ->
        val type = when {
            p.group -> 3
            p.walletAddress != null -> 2
            p.exchange != null -> 4
            else -> 0
        }
        mapOf("i" to p.id, "n" to p.name, "at" to type, "wa" to p.walletAddress, "ai" to listOfNotNull(p.walletAddress?.let { "walletAddress" to it }).toMap(), "ci" to p.exchange, "cic" to null,
            "sub" to emptyList<Any>(), "mchw" to false)
    }
}
