// Stand-in for the app's backend: the tax report (portfolio_insights_tx_goals, J29). The report's portfolios
// and figures are computed from the account's portfolios and transactions; each report made is kept by token.
package stubs.server

import java.util.Calendar
import java.util.TimeZone

/** Reports made by v2/tax_report: token -> the report's figures. */
private val taxReports = java.util.Collections.synchronizedMap(linkedMapOf<String, Map<String, Any?>>())

/** Answers the tax report routes; null for any other route. */
fun Backend.pinsS15Route(r: Request, now: Long): Reply? {
    val p = r.path
    if (p.firstOrNull() != "tax_report") return null
    return when {
        p.size == 2 && p[1] == "portfolios" && r.method == "GET" -> taxPortfolios(r)
        p.size == 2 && p[1] == "status" && r.method == "GET" -> taxStatus(r)
        p.size == 1 && r.method == "POST" -> makeTaxReport(r, now)
        p.size == 3 && p[1] == "view" && r.method == "GET" ->
            taxReports[p[2]]?.let { Reply.ok(it) } ?: Reply.error(404, "No such report")
        else -> null
    }
}

/**
 * v2/tax_report/portfolios: the account's portfolios a report can cover, `[{id, name, parentId, icon, balance,
 * balanceUSD, dependencyType}]`; a group (parent) first with its members after it (CHILD), others INDEPENDENT.
 * The balance is what the portfolio's holdings are worth now.
 */
private fun Backend.taxPortfolios(r: Request): Reply {
    val a = accountFor(r)
    val out = mutableListOf<Map<String, Any?>>()
    fun row(pf: Portfolio, parent: String?, type: String): Map<String, Any?> {
        val worth = if (pf.group) 0.0 else holdings(a, pf.id).sumOf { it.value }
        return linkedMapOf("id" to pf.id, "name" to pf.name, "parentId" to parent, "icon" to "",
            "balance" to "$" + "%,.2f".format(java.util.Locale.US, worth), "balanceUSD" to worth, "dependencyType" to type)
    }
    for (pf in a.portfolios.values.filter { !it.group }) out.add(row(pf, null, "INDEPENDENT"))
    return Reply.ok(out)
}

/** v2/tax_report/status: `{enabled}`: a report can be made once the account has a transaction to report. */
private fun Backend.taxStatus(r: Request): Reply =
    Reply.ok(mapOf("enabled" to accountFor(r).transactions.isNotEmpty()))

/**
 * v2/tax_report `{type, portfolioIds, year?}` (POST): the report of those portfolios for the year (this year if
 * none): per sale, the proceeds, its cost at the average buy price of what was bought before it, and the gain;
 * the totals; fees. Answers `{url}` where the report can be read (v2/tax_report/view/{token}).
 * 400 no portfolio named, 404 a portfolio the account doesn't have.
 */
private fun Backend.makeTaxReport(r: Request, now: Long): Reply {
    val a = accountFor(r)
    @Suppress("UNCHECKED_CAST")
    val ids = (r.body["portfolioIds"] as? List<Any?>)?.map { it.toString() }.orEmpty()
    if (ids.isEmpty()) return Reply.error(400, "Choose at least one portfolio")
    ids.firstOrNull { it !in a.portfolios }?.let { return Reply.error(404, "No such portfolio") }
    val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = now }
    val year = r.param("year")?.toDoubleOrNull()?.toInt() ?: cal.get(Calendar.YEAR)
    fun yearOf(t: Long) = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = t }.get(Calendar.YEAR)
    var proceeds = 0.0; var cost = 0.0; var fees = 0.0
    val sales = mutableListOf<Map<String, Any?>>()
    for (id in ids) {
        val byCoin = a.transactions.filter { it.portfolioId == id }.sortedBy { it.date }.groupBy { it.coinId }
        for ((coin, list) in byCoin) {
            var held = 0.0; var basis = 0.0
            for (t in list) {
                when (t.type) {
                    "sell" -> {
                        val avg = if (held > 0) basis / held else 0.0
                        val sold = minOf(t.count, held)
                        held -= sold; basis -= sold * avg
                        if (yearOf(t.date) == year) {
                            proceeds += t.count * t.priceUsd; cost += sold * avg; fees += t.feeUsd
                            sales.add(mapOf("portfolioId" to id, "coinId" to coin, "amount" to t.count,
                                "proceeds" to t.count * t.priceUsd, "cost" to sold * avg, "gain" to t.count * t.priceUsd - sold * avg))
                        }
                    }
                    "transfer" -> {}
                    else -> { held += t.count; basis += t.count * t.priceUsd + t.feeUsd; if (yearOf(t.date) == year) fees += t.feeUsd }
                }
            }
        }
    }
    val token = "tax" + Integer.toHexString((ids.joinToString() + now).hashCode()) + taxReports.size
    taxReports[token] = linkedMapOf("year" to year, "portfolioIds" to ids, "sales" to sales, "proceeds" to proceeds,
        "cost" to cost, "gain" to proceeds - cost, "fees" to fees)
    return Reply.ok(mapOf("url" to r.base + "v2/tax_report/view/" + token))
}
