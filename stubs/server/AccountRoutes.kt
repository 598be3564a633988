// Stand-in for the app's backend: the account part's routes (coin blacklist, CSV exports),
// computed from what the account sent and from the data file (see MarketData).
package stubs.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Answers the account part's routes; null for any other route. */
fun Backend.accountRoute(r: Request): Reply? {
    val p = r.path
    return when {
        p == listOf("me", "coin", "blacklist") -> blacklist(r)
        p.size == 2 && p[0] == "csv" && p[1] == "coins" -> Reply.ok(balancesCsv(r))
        p.size == 2 && p[0] == "csv" && p[1] == "transactions" -> Reply.ok(transactionsCsv(r))
        else -> null
    }
}

/** The coins the account keeps out of its totals, kept under the setting `coinBlacklist`. */
@Suppress("UNCHECKED_CAST")
fun Backend.blacklistOf(a: Account): MutableSet<String> = a.settings.getOrPut("coinBlacklist") { linkedSetOf<String>() } as MutableSet<String>

/**
 * GET: the blacklisted coins (`[coin...]`); POST `{coinIds}` adds them (400 for an unknown coin),
 * DELETE `{coinIds}` removes them; both answer `{success:true}`.
 */
private fun Backend.blacklist(r: Request): Reply {
    val set = blacklistOf(accountFor(r))
    val ids = (r.body["coinIds"] as? List<*>)?.map { it.toString() }.orEmpty()
    return when (r.method) {
        "POST" -> {
            ids.firstOrNull { market.coin(it) == null }?.let { return Reply.error(400, "Unknown coin $it") }
            set.addAll(ids)
            Reply.ok(mapOf("success" to true))
        }
        "DELETE" -> {
            set.removeAll(ids.toSet())
            Reply.ok(mapOf("success" to true))
        }
        else -> Reply.ok(set.mapNotNull { market.coin(it) }.map { market.coinJson(it, r.base) })
    }
}

/** v2/csv/coins?portfolioId=: one line per coin held (all portfolios without an id), as a JSON string. */
private fun Backend.balancesCsv(r: Request): String {
    val rows = holdings(accountFor(r), r.param("portfolioId")?.takeIf { it.isNotEmpty() }).filter { it.count != 0.0 }
    return (listOf("Coin,Symbol,Amount,Price (USD),Value (USD)") +
        rows.map { "${it.coin.name},${it.coin.symbol},${it.count},${it.coin.price},${it.count * it.coin.price}" }).joinToString("\n")
}

/** v2/csv/transactions?portfolioId=: one line per transaction, oldest first, as a JSON string. */
private fun Backend.transactionsCsv(r: Request): String {
    val a = accountFor(r)
    val portfolioId = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val rows = a.transactions.filter { portfolioId == null || it.portfolioId == portfolioId }.sortedBy { it.date }.map { t ->
        val coin = market.coin(t.coinId)
        "${format.format(Date(t.date))},${t.type},${coin?.symbol ?: t.coinId},${t.count},${t.priceUsd},${a.portfolios[t.portfolioId]?.name.orEmpty()}"
    }
    return (listOf("Date,Type,Coin,Amount,Price (USD),Portfolio") + rows).joinToString("\n")
}
