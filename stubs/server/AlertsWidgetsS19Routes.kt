// Stand-in for the app's backend: the pump notifications history (part alerts_widgets_notif, session 19), computed
// from the data file (MarketData).
package stubs.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Answers the pump history route; null for any other route. */
fun Backend.alertsWidgetsS19Route(r: Request, now: Long): Reply? {
    val p = r.path
    return when {
        // GET v2/coins/pumps?skip=&limit=: the pump history page (PumpNotificationsHistoryFragment)
        r.method == "GET" && p.size == 2 && p[0] == "coins" && p[1] == "pumps" -> pumps(r, now)
        else -> null
    }
}

/**
 * `{"pumps":[{date, priceChange, coin:{id, name, symbol, iconUrl}}]}`: each coin of the data file that rose over the
 * last 24 hours is a pump, the largest rise the latest (one hour apart, going back from now), paged by `skip` and
 * `limit` (10 when not given).
 */
private fun Backend.pumps(r: Request, now: Long): Reply {
    val skip = r.param("skip")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
    val limit = r.param("limit")?.toIntOrNull()?.coerceAtLeast(0) ?: 10
    val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val rising = market.coins.filter { it.change24h > 0 }.sortedByDescending { it.change24h }
    val page = rising.withIndex().drop(skip).take(limit).map { (i, c) ->
        mapOf(
            "date" to utc.format(Date(now - (i + 1) * 3_600_000L)),
            "priceChange" to c.change24h,
            "coin" to mapOf("id" to c.id, "name" to c.name, "symbol" to c.symbol, "iconUrl" to "${r.base}icons/${c.id}.png")
        )
    }
    return Reply.ok(mapOf("pumps" to page))
}
