// Stand-in for the app's backend: the edit-portfolio form's fields beyond the name (portfolio_insights_tx_goals
// J26, session 21). The total cost the user paid (in the currency given), and whether the portfolio is left out
// of the total, are kept with the portfolio and shown in its JSON from then on.
package stubs.server

/**
 * PUT/PATCH v5/portfolios `{portfolioId, name, totalCost, totalCostCurrency, isShowOnTotalDisabled, transactionNotificationsEnabled}` (the edit
 * screens' EditPortfolioRequestDTO): keeps the cost and the flag, then leaves the name to the general edit
 * (null). A negative cost is refused (400); a request without these fields is the general edit's alone.
 */
fun Backend.pinsS21Route(r: Request): Reply? {
    val p = r.path
    if (p != listOf("portfolios") || (r.method != "PUT" && r.method != "PATCH")) return null
    if (listOf("totalCost", "isShowOnTotalDisabled", "transactionNotificationsEnabled").none { r.body.containsKey(it) }) return null
    val a = accountFor(r)
    val portfolio = a.portfolios[r.param("portfolioId") ?: return null] ?: return Reply.error(404, "No such portfolio")
    val name = r.param("name")?.trim()
    if (name != null && name.isEmpty()) return Reply.error(400, "Portfolio name is required")
    if (name != null && a.portfolios.values.any { it !== portfolio && it.name.equals(name, true) })
        return Reply.error(409, "A portfolio with this name already exists")
    val cost = (r.body["totalCost"] as? Number)?.toDouble()
    if (cost != null && cost < 0) return Reply.error(400, "Total cost can't be negative")
    val edit = edits.getOrPut(portfolio) { linkedMapOf() }
    if (r.body.containsKey("totalCost")) {
        edit["tc"] = cost
        edit["tcc"] = r.param("totalCostCurrency")?.uppercase() ?: "USD"
    }
    (r.body["isShowOnTotalDisabled"] as? Boolean)?.let { edit["shtd"] = it; edit["showOnTotal"] = !it }
    // Only a wallet's transactions can be notified (its address is watched).
    (r.body["transactionNotificationsEnabled"] as? Boolean)?.let {
        if (portfolio.walletAddress == null) return Reply.error(400, "Only a wallet's transactions can be notified")
        edit["tne"] = it
    }
    return null
}

/** The fields an edit kept for [p], laid over its JSON (Backend.portfolioJson); a wallet offers transaction notifications (`atn`). */
fun pinsS21Edits(p: Portfolio): Map<String, Any?> {
    val wallet = if (p.walletAddress != null) mapOf("atn" to true, "tne" to false) else emptyMap()
    return wallet + (edits[p] ?: emptyMap())
}

/** What each portfolio's edits kept; a new Backend (BackendStub.reset) makes new portfolios, so they start with none. */
private val edits = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Portfolio, MutableMap<String, Any?>>())
