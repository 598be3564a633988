// Stand-in for the app's backend: the portfolio_main routes added in session 15 (a portfolio's transaction alert
// types, read by LoadAlerts and switched by SetAlertEnabled), computed from the portfolio kept here and its transactions.
package stubs.server

import java.util.Collections
import java.util.WeakHashMap

/** Per portfolio: the alert types switched on (type id -> on). Kept beside the portfolio, dropped with it. */
private val alertTypesOn = Collections.synchronizedMap(WeakHashMap<Portfolio, MutableMap<String, Boolean>>())

/** Answers the portfolio_main (s15) routes; null for any other route. */
fun Backend.portfolioMainS15Route(r: Request): Reply? {
    val p = r.path
    if (!(p.size == 3 && p[0] == "alerts" && p[1] == "transaction" && p[2] == "types")) return null
    val a = accountFor(r)
    val id = r.param("portfolioId") ?: return Reply.error(400, "No portfolio")
    val portfolio = a.portfolios[id] ?: return Reply.error(404, "No such portfolio")
    val types = alertTypes(portfolio)
    val on = alertTypesOn.getOrPut(portfolio) { linkedMapOf() }
    return when (r.method) {
        "GET" -> {
            val txs = a.transactions.filter { it.portfolioId == id }
            Reply.ok(mapOf("result" to types.map { (typeId, name) ->
                // The label counts the portfolio's transactions the alert would have told of.
                val n = txs.count { it.type == typeId }
                mapOf("_id" to typeId, "name" to name, "enabled" to (on[typeId] == true), "label" to if (n > 0) "$n so far" else null)
            }))
        }
        "PUT" -> {
            val typeId = r.param("typeId") ?: return Reply.error(400, "No alert type")
            if (types.none { it.first == typeId }) return Reply.error(400, "Unknown alert type $typeId for this portfolio")
            val enable = r.body["enable"] as? Boolean ?: return Reply.error(400, "No enable flag")
            on[typeId] = enable
            Reply.ok(mapOf("_id" to typeId, "enabled" to enable))
        }
        else -> Reply.error(405, "Method not allowed")
    }
}

/** What a portfolio can alert on: buys and sells for any, transfers for a tracked wallet, deposits/withdrawals for an exchange. */
private fun alertTypes(portfolio: Portfolio): List<Pair<String, String>> = buildList {
    add("buy" to "Buy")
    add("sell" to "Sell")
    if (portfolio.walletAddress != null) { add("transfer_in" to "Incoming transfer"); add("transfer_out" to "Outgoing transfer") }
    if (portfolio.exchange != null) { add("deposit" to "Deposit"); add("withdraw" to "Withdrawal") }
}
