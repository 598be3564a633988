// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// the tips & tricks cards and the ads (the ad network's zones, the ads' clicks), read from the data files and the
// config.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.WeakHashMap

// The tips & tricks cards the More tab's tips pager shows, read from data/tips.json.
/** The cards of data/tips.json, in their `order`. */
private val tips: List<JsonObject> by lazy {
    val stream = Backend::class.java.getResourceAsStream("/stubs/server/data/tips.json")
        ?: error("stubs/server/data/tips.json is not on the class path")
    JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject["tips"].asJsonArray
        .map { it.asJsonObject }.sortedBy { it["order"].asInt }
}

/** The creative each zone of data/coinzilla.json serves (the Coinzilla ad network's stand-in). */
private val coinzillaZones: JsonObject by lazy {
    val stream = Backend::class.java.getResourceAsStream("/stubs/server/data/coinzilla.json")
        ?: error("stubs/server/data/coinzilla.json is not on the class path")
    JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject["zones"].asJsonObject
}

fun Backend.tipsAndAdZonesRoute(r: Request): Reply? = when {
    r.path == listOf("tips") && r.method == "GET" -> tipsRoute(r)
    // the Coinzilla zone request (system property coinzilla.url): `{creativeId, ad}` of the zone `?z=`; 404 a zone serving nothing
    r.path == listOf("coinzilla", "serve", "native-app.php") && r.method == "GET" ->
        coinzillaZones[r.param("z") ?: ""]?.let { Reply.ok(it) } ?: Reply.error(404, "No ad for this zone")
    else -> null
}

/**
 * v2/tips: the cards as a JSON array of `{id, text, media_url}` (what TipsAndTricks.fromJSONObject
 * reads), the media under the stand-in's own address; `?skip=` drops the first ones seen already.
 */
private fun tipsRoute(r: Request): Reply {
    val skip = r.param("skip")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
    return Reply.ok(tips.drop(skip).map {
        mapOf("id" to it["id"].asString, "text" to it["text"].asString, "media_url" to r.base + it["media"].asString)
    })
}

// Ad clicks of the markets home's list ad, checked against the ads of the data file's config (MarketData.config).
private val adClicksByBackend = WeakHashMap<Backend, MutableMap<String, Int>>()

/** The taps on each ad id this backend was told of (v2/ads/{id}/click). */
val Backend.adClicks: MutableMap<String, Int>
    get() = synchronized(adClicksByBackend) { adClicksByBackend.getOrPut(this) { linkedMapOf() } }

/** Answers the ad click route; null for any other route. */
fun Backend.adClickRoute(r: Request): Reply? {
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
