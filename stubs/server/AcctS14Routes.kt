// Stand-in for the app's backend (part account_billing_ads, session 14): the tips & tricks cards
// the More tab's tips pager shows, read from data/tips.json.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser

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

fun Backend.acctS14Route(r: Request): Reply? = when {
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
