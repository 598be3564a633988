// Stand-in for the app's backend: ad clicks of the markets home's list ad (part home_markets_news, session 17),
// checked against the ads of the data file's config (MarketData.config).
package stubs.server

import com.google.gson.JsonObject
import java.util.WeakHashMap

private val adClicksByBackend = WeakHashMap<Backend, MutableMap<String, Int>>()

/** The taps on each ad id this backend was told of (v2/ads/{id}/click). */
val Backend.adClicks: MutableMap<String, Int>
    get() = synchronized(adClicksByBackend) { adClicksByBackend.getOrPut(this) { linkedMapOf() } }

/** Answers the ad click route; null for any other route. */
fun Backend.homeS17Route(r: Request): Reply? {
    val p = r.path
    return when {
        // POST v2/ads/{id}/click: a tapped ad (BaseCoinsFragment.adClickListener -> ApiClient.trackAdClick)
        r.method == "POST" && p.size == 3 && p[0] == "ads" && p[2] == "click" -> adClick(p[1])
        else -> null
    }
}

/** The ids of the ads the config names (list ads, search, coin details and home page ads). */
private fun configAdIds(config: JsonObject): Set<String> {
    val ids = linkedSetOf<String>()
    config.getAsJsonArray("list_ad")?.forEach { ad -> ad.asJsonObject["i"]?.let { ids += it.asString } }
    for (key in listOf("s_ad", "cd_ad_n", "hp_ad")) {
        config.getAsJsonObject(key)?.get("i")?.let { ids += it.asString }
    }
    return ids
}

/** Counts one tap on [id]; `{id, clicks}` with the ad's taps so far, 404 for an id no configured ad has. */
private fun Backend.adClick(id: String): Reply {
    if (id !in configAdIds(market.config)) return Reply.error(404, "Unknown ad: $id")
    val clicks = synchronized(adClicksByBackend) { adClicks.merge(id, 1, Int::plus)!! }
    return Reply.ok(mapOf("id" to id, "clicks" to clicks))
}
