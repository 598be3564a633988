// Stand-in for the app's backend: the new home's notable portfolios (part home_markets_news, session 22), computed
// from the portfolios the accounts share through public links.
package stubs.server

/** Answers v3/portfolios/public/top; null for any other route. */
fun Backend.homeS22Route(r: Request): Reply? {
    if (r.method == "GET" && r.path == listOf("portfolios", "public", "top")) return Reply.ok(notablePortfolios())
    return null
}

/**
 * v3/portfolios/public/top: every portfolio shared through a public link (any account's), as the first commit's
 * NotablePortfolioDto reads it (`token` of the link, `title` the portfolio's name, `icon`, `profitLoss.profitPercent`:
 * what it holds now plus what it sold, less what it paid and its fees, in percent of what it paid), the best first,
 * at most ten. A portfolio that bought nothing has no profit to rank and is left out.
 */
private fun Backend.notablePortfolios(): List<Map<String, Any?>> =
    accounts.values.flatMap { a ->
        a.publicLinks.values.mapNotNull { link ->
            val portfolio = a.portfolios[link.portfolioId] ?: return@mapNotNull null
            val held = holdings(a, portfolio.id)
            val paid = held.sumOf { it.buyCost }
            if (paid <= 0) return@mapNotNull null
            val profit = held.sumOf { it.value + it.proceeds - it.buyCost - it.fees }
            mapOf("token" to link.token, "title" to portfolio.name, "icon" to null,
                "profitLoss" to mapOf("profitPercent" to profit / paid * 100))
        }
    }.sortedByDescending { (it["profitLoss"] as Map<*, *>)["profitPercent"] as Double }.take(10)
