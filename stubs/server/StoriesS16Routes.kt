// Stand-in for the stories server the stories SDK (stories_sdk, J51) reads: the story groups of
// data/stories.json, answered in the SDK's own format (what PeltedorDataSerializer reads). Which groups a
// client gets is computed from its labels, the time and the groups it has watched.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** data/stories.json: the bar's style and every story group with its stories. */
private val storyData: JsonObject by lazy {
    val stream = Backend::class.java.getResourceAsStream("/stubs/server/data/stories.json")
        ?: error("stubs/server/data/stories.json is not on the class path")
    JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject
}

/** Groups each client (its token) has watched to the end, in the order watched; kept per backend, so a reset forgets them. */
private val watchedByBackend = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Backend, MutableMap<String, MutableSet<String>>>())
private val Backend.watchedGroups: MutableMap<String, MutableSet<String>>
    get() = watchedByBackend.getOrPut(this) { java.util.Collections.synchronizedMap(linkedMapOf()) }

fun Backend.storiesS16Route(r: Request, now: Long): Reply? {
    val p = r.path
    if (p.firstOrNull() != "peltedor") return null
    return when {
        p == listOf("peltedor", "stories") && r.method == "GET" -> stories(r, now)
        p == listOf("peltedor", "seen") && r.method == "POST" -> seen(r)
        else -> null
    }
}

/**
 * peltedor/stories?token=&labels=a,b: `{style, story_groups}`. A group with labels shows only to a client
 * asking with one of them; a group whose end_date has passed is left out; pinned groups first, then the
 * groups this client has not watched, then the watched ones. Media paths are under the stand-in's address.
 * 401 without a token.
 */
private fun Backend.stories(r: Request, now: Long): Reply {
    val token = r.param("token")?.takeIf { it.isNotBlank() } ?: return Reply.error(401, "No instance token")
    val labels = r.param("labels")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.toSet().orEmpty()
    val watched = watchedGroups[token].orEmpty()
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val groups = storyData["story_groups"].asJsonArray.map { it.asJsonObject }.filter { g ->
        val own = g["labels"]?.asJsonArray?.map { it.asString }.orEmpty()
        val ends = g["end_date"]?.asString?.let { format.parse(it)?.time }
        (own.isEmpty() || own.any { it in labels }) && (ends == null || ends > now)
    }.sortedWith(compareBy(
        { if (it["pinned"]?.asBoolean == true) 0 else 1 },
        { if (it["group_id"].asString in watched) 1 else 0 },
    )).map { g -> withBase(g, r.base) }
    val out = JsonObject()
    out.add("style", storyData["style"])
    out.add("story_groups", JsonArray().apply { groups.forEach { add(it) } })
    return Reply.ok(out)
}

/** A copy of [json] with every "/media/..." url under [base]. */
private fun withBase(json: JsonObject, base: String): JsonObject {
    val copy = json.deepCopy()
    fun walk(o: JsonObject) {
        for ((key, value) in o.entrySet().toList()) when {
            value.isJsonPrimitive && value.asJsonPrimitive.isString && value.asString.startsWith("/media/") ->
                o.addProperty(key, base.trimEnd('/') + value.asString)
            value.isJsonObject -> walk(value.asJsonObject)
            value.isJsonArray -> value.asJsonArray.filter { it.isJsonObject }.forEach { walk(it.asJsonObject) }
        }
    }
    walk(copy)
    return copy
}

/** peltedor/seen `{token, group_id}` (POST): the client watched that group; `{watched}` its count. 400/404. */
private fun Backend.seen(r: Request): Reply {
    val token = r.param("token")?.takeIf { it.isNotBlank() } ?: return Reply.error(401, "No instance token")
    val group = r.param("group_id")?.removeSuffix(".0") ?: return Reply.error(400, "No group")
    if (storyData["story_groups"].asJsonArray.none { it.asJsonObject["group_id"].asString == group }) {
        return Reply.error(404, "No such group")
    }
    val set = watchedGroups.getOrPut(token) { linkedSetOf() }
    set.add(group)
    return Reply.ok(mapOf("watched" to set.size))
}
