// Stand-in for the app's backend: the manual portfolio form (portfolio_insights_tx_goals, J26, session 16).
package stubs.server

/**
 * v4/portfolios/manual {name, totalCost, currency, isTotalPrice, portfolioId}: without a portfolioId it makes a new
 * personal manual portfolio of that name; with one it renames that portfolio of the account and keeps its cost.
 * Refused: a blank name (400), a name another portfolio of the account has (409), an unknown portfolioId (404).
 * Answers the portfolio as the other portfolio routes do (PortfolioKt's keys), with its holdings ("pi").
 */
fun Backend.pinsS16Route(r: Request, now: Long): Reply? {
    val p = r.path
    if (p.size != 2 || p[0] != "portfolios" || p[1] != "manual" || r.method != "POST") return null
    val a = accountFor(r)
    val name = r.param("name")?.trim()
    if (name.isNullOrEmpty()) return Reply.error(400, "Portfolio name is required")
    val id = r.param("portfolioId")?.takeIf { it.isNotBlank() }
    if (a.portfolios.values.any { it.name.equals(name, true) && it.id != id })
        return Reply.error(409, "A portfolio with this name already exists")
    val portfolio = if (id == null) {
        Portfolio("portfolio" + java.util.UUID.randomUUID().toString().take(12), name, "personal", a.portfolios.size, now)
            .also { a.portfolios[it.id] = it }
    } else {
        (a.portfolios[id] ?: return Reply.error(404, "No such portfolio")).also { it.name = name }
    }
    r.param("totalCost")?.toDoubleOrNull()?.let { manualCosts[portfolio.id] = it }
    val json = LinkedHashMap(portfolioJson(a, portfolio, r.base))
    manualCosts[portfolio.id]?.let { json["tc"] = it }
    return Reply.ok(json)
}

/** The total cost a manual portfolio was given (portfolio id -> cost in the currency sent). */
private val manualCosts = java.util.Collections.synchronizedMap(mutableMapOf<String, Double>())
