// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// alerts and notifications (a coin's alerts, significant changes, pumps, team updates, an NFT collection's alerts),
// from the alerts the accounts keep and the data files.
package stubs.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// The alerts of one coin (the coin page's alerts tab asks v3/alerts?coinId=), from the alerts the account keeps (see
// Backend.alertsRoute for the others).
/** Answers v3/alerts?coinId=: the account's alerts on that coin; null for any other route. */
fun Backend.alertRoute(r: Request): Reply? {
    val coinId = r.query["coinId"]
    if (r.method != "GET" || r.path != listOf("alerts") || coinId == null) return null
    val alerts = accountFor(r).alerts.filter { (id, fields) -> alertJson(id, fields, r.base)["coinId"] == coinId }
    return Reply.ok(mapOf("alerts" to alerts.map { alertJson(it.key, it.value, r.base) }))
}

// Whether the coin's significant changes are notified, as the newer coin page asks it (WalletViewModel.fetchIsSaved).
/**
 * GET v2/coins/significant/{id}: `{coinId, enabled}`, enabled when the account's POSTs v2/settings/significant-coin
 * left this coin on (by the list AlertRoutes keeps, else the last body kept under `significant-coin`). 404 for
 * a coin the data file lacks. Null for any other route.
 */
fun Backend.significantNotifiedRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || r.version != 2 || p.size != 3 || p[0] != "coins" || p[1] != "significant") return null
    val coin = market.coin(p[2]) ?: return Reply.error(404, "Unknown coin ${p[2]}")
    return Reply.ok(mapOf("coinId" to coin.id, "enabled" to significantOn(r, coin.id)))
}

// The coins whose significant-change notifications are on, as GetSignificantCoinsResponse reads them (a JSON array of
// coin ids).
/** The account's coins with significant-change notifications on, kept under `significant-coins`. */
@Suppress("UNCHECKED_CAST")
fun Backend.significantCoins(r: Request): MutableList<String> =
    accountFor(r).settings.getOrPut("significant-coins") { ArrayList<String>() } as MutableList<String>

/**
 * Whether the account's significant-change notifications are on for [coinId]: by its list once a POST kept one, else
 * by the last body kept under `significant-coin` (GET v2/settings/significant-coin?coinId=, v2/coins/significant/{id}).
 */
@Suppress("UNCHECKED_CAST")
fun Backend.significantOn(r: Request, coinId: String?): Boolean {
    val settings = accountFor(r).settings
    (settings["significant-coins"] as? List<String>)?.let { return coinId in it }
    val kept = settings["significant-coin"] as? Map<String, Any?>
    return kept != null && kept["coinId"] == coinId && (kept["enabled"] ?: kept["significantEnabled"]).toString() == "true"
}

/**
 * POST v2/settings/significant-coin (`{coinId, significantEnabled}` or `{coinId, enabled}`): the coin joins or leaves
 * the account's list; the body is still kept under `significant-coin` as the other settings are. GET
 * v2/settings/significant-coin without coinId: the list, a JSON array of coin ids (SignificantCoinsManager). Null for
 * any other route.
 */
@Suppress("UNCHECKED_CAST")
fun Backend.significantCoinsRoute(r: Request): Reply? {
    val p = r.path
    if (p.size != 2 || p[0] != "settings" || p[1] != "significant-coin") return null
    if (r.method == "GET") return Reply.ok(ArrayList(accountFor(r).settings["significant-coins"] as? List<String> ?: emptyList()))
    val coinId = r.body["coinId"]?.toString() ?: return Reply.error(400, "coinId missing")
    val enabled = (r.body["significantEnabled"] ?: r.body["enabled"]).toString() == "true"
    val coins = significantCoins(r)
    coins.remove(coinId)
    if (enabled) coins.add(coinId)
    accountFor(r).settings["significant-coin"] = HashMap(r.body)
    return Reply.ok(accountFor(r).settings)
}

// The pump notifications history, computed from the data file (MarketData).
/** Answers the pump history route; null for any other route. */
fun Backend.pumpHistoryRoute(r: Request, now: Long): Reply? {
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

// The auto alerts page's team updates switch.
/** Answers the every-coin team updates switch; null for any other route (a coin's own switch goes on to its route). */
fun Backend.teamUpdateAlertsRoute(r: Request): Reply? {
    val p = r.path
    return when {
        // POST v2/settings/coin {notifyTeamUpdates} without coinId: team updates of every coin on or off
        r.method == "POST" && p.size == 2 && p[0] == "settings" && p[1] == "coin" && r.param("coinId") == null ->
            teamUpdatesOfEveryCoin(r)
        else -> null
    }
}

/**
 * Keeps the account's switch for the team updates of every coin (`notifyTeamUpdates`, under settings
 * `team_update_all`) and answers the settings' coins list with it; a body without the flag is refused.
 */
private fun Backend.teamUpdatesOfEveryCoin(r: Request): Reply {
    val value = r.param("notifyTeamUpdates")?.toBooleanStrictOrNull()
        ?: return Reply.error(400, "notifyTeamUpdates is required")
    val a = accountFor(r)
    a.settings["team_update_all"] = value
    return Reply.ok(mapOf("team_update" to ((a.settings["team_update"] as? Collection<*>)?.toList() ?: emptyList<Any>()), "team_update_all" to value))
}

// An NFT collection's alerts (the collection alerts page, NFTCollectionCustomAlertsFragment ->
// ApiClient.getNftCollectionAlerts), from the alerts the account keeps.
/**
 * GET v3/alerts?nftCollectionId=: `{alerts: [...]}`, the account's alerts on that NFT collection (each as
 * Backend.alertJson gives it). Null for any other route.
 */
fun Backend.nftCollectionAlertsRoute(r: Request): Reply? {
    val collectionId = r.query["nftCollectionId"]
    if (r.method != "GET" || r.path != listOf("alerts") || collectionId == null) return null
    val alerts = accountFor(r).alerts.filter { (_, fields) -> fields["collectionId"]?.toString() == collectionId }
    return Reply.ok(mapOf("alerts" to alerts.map { alertJson(it.key, it.value, r.base) }))
}
