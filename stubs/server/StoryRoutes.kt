// Stand-in for the stories server the stories SDK reads, which is outside and can't be had: the story groups, the
// tracker's events and the stories' video files, from data/stories.json.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.WeakHashMap

// Stand-in for the stories server the stories SDK reads: the story groups of data/stories.json, answered in the SDK's
// own format (what PeltedorDataSerializer reads). Which groups a client gets is computed from its labels, the time
// and the groups it has watched.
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

fun Backend.storiesRoute(r: Request, now: Long): Reply? {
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

// Stand-in for the stories server's event intake: what the SDK's tracker (app.tracking.PeltedorTracker) reports about
// a story group, kept per backend (BackendStub.reset() starts a fresh one) and checked against the groups and stories
// of data/stories.json.
/** One reported event: its name, the group, story and product it concerns, the quantity and cart total sent. */
data class StoryTrackEvent(
    val token: String,
    val event: String,
    val groupId: String?,
    val storyId: String?,
    val productId: String?,
    val quantity: Int?,
    val cartTotal: Double?,
)

private val trackedEvents = WeakHashMap<Backend, MutableList<StoryTrackEvent>>()

/** The events reported to this backend, in the order they came. */
fun Backend.storyEvents(): List<StoryTrackEvent> = synchronized(trackedEvents) { trackedEvents[this]?.toList().orEmpty() }

private val storyGroups: List<JsonObject> by lazy {
    val stream = Backend::class.java.getResourceAsStream("/stubs/server/data/stories.json")
        ?: error("stubs/server/data/stories.json is not on the class path")
    JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject["story_groups"].asJsonArray.map { it.asJsonObject }
}

fun Backend.storyEventsRoute(r: Request): Reply? {
    if (r.path != listOf("peltedor", "track") || r.method != "POST") return null
    val token = r.param("token")?.takeIf { it.isNotBlank() } ?: return Reply.error(401, "No instance token")
    val event = r.param("event")?.takeIf { it.isNotBlank() } ?: return Reply.error(400, "No event")
    val groupId = r.param("group_id")?.removeSuffix(".0")
    val storyId = r.param("story_id")?.removeSuffix(".0")
    if (groupId != null) {
        val group = storyGroups.firstOrNull { it["group_id"].asString == groupId } ?: return Reply.error(404, "No such group")
        val stories = group["stories"]?.asJsonArray?.map { it.asJsonObject["story_id"].asString }.orEmpty()
        if (storyId != null && storyId !in stories) return Reply.error(404, "No such story in the group")
    }
    val kept = StoryTrackEvent(
        token, event, groupId, storyId, r.param("product_id"),
        r.param("quantity")?.toDoubleOrNull()?.toInt(), r.param("cart_total")?.toDoubleOrNull(),
    )
    val count = synchronized(trackedEvents) {
        trackedEvents.getOrPut(this) { mutableListOf() }.also { it += kept }.count { it.token == token }
    }
    return Reply.ok(mapOf("events" to count))
}

// Stand-in for the stories server's video files: a story's video_url in data/stories.json ("/media/stories/x.mp4") is
// served as an MP4 header of that story's length (ftyp + moov/mvhd, no tracks: nothing to decode). A file no story
// names is 404. A story whose video_url is an .m3u8 (HLS) is served as a multivariant playlist of its hls_variants
// (data file), each variant a media playlist of 6 s segments covering the story's duration, each segment such an MP4
// of its length.
/** data/stories.json's stories, by their video_url. */
private val storyVideos: Map<String, JsonObject> by lazy {
    val stream = Backend::class.java.getResourceAsStream("/stubs/server/data/stories.json")
        ?: error("stubs/server/data/stories.json is not on the class path")
    JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject["story_groups"].asJsonArray
        .flatMap { it.asJsonObject["stories"].asJsonArray.map { s -> s.asJsonObject } }
        .filter { it.has("video_url") }.associateBy { it["video_url"].asString }
}

fun Backend.storyMediaRoute(r: Request): Reply? {
    val p = r.path
    if (p.size < 2 || p[0] != "media" || r.method != "GET") return null
    if (p.last().endsWith(".m3u8")) return hlsPlaylist(p)
    if (!p.last().endsWith(".mp4")) return null
    val story = storyVideos["/" + p.joinToString("/")] ?: return hlsSegment(p)
    val durationMs = story["duration"]?.asLong ?: 7000L
    return Reply.ok(mp4Header(durationMs))
}

private const val SEGMENT_MS = 6000L

/** The lengths of the segments a story of [durationMs] is cut in. */
private fun segmentsMs(durationMs: Long) = (0 until (durationMs + SEGMENT_MS - 1) / SEGMENT_MS).map { minOf(SEGMENT_MS, durationMs - it * SEGMENT_MS) }

private fun JsonObject.variants() = this["hls_variants"]?.asJsonArray?.map { it.asString }.orEmpty()

/** ".../x.m3u8" (a story's video_url): its variants "x/<variant>.m3u8"; ".../x/<variant>.m3u8": that variant's segments. */
private fun hlsPlaylist(p: List<String>): Reply {
    val path = "/" + p.joinToString("/")
    storyVideos[path]?.let { story ->
        val name = p.last().removeSuffix(".m3u8")
        val lines = listOf("#EXTM3U") + story.variants().flatMap { v ->
            val (w, h) = v.split('x').map { it.toInt() }
            listOf("#EXT-X-STREAM-INF:BANDWIDTH=${w * h * 2},RESOLUTION=$v", "$name/$v.m3u8")
        }
        return Reply.ok(lines.joinToString("\n", postfix = "\n").toByteArray())
    }
    val story = storyVideos[path.substringBeforeLast('/') + ".m3u8"]
    val variant = p.last().removeSuffix(".m3u8")
    if (story == null || variant !in story.variants()) return Reply.error(404, "No story has this playlist")
    val segments = segmentsMs(story["duration"]?.asLong ?: 7000L)
    val lines = listOf("#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:${SEGMENT_MS / 1000}", "#EXT-X-PLAYLIST-TYPE:VOD") +
        segments.flatMapIndexed { i, ms -> listOf("#EXTINF:%.3f,".format(java.util.Locale.US, ms / 1000.0), "$variant/$i.mp4") } +
        "#EXT-X-ENDLIST"
    return Reply.ok(lines.joinToString("\n", postfix = "\n").toByteArray())
}

/** ".../x/<variant>/<i>.mp4": segment i of story x.m3u8's variant, an MP4 of its length. */
private fun hlsSegment(p: List<String>): Reply {
    val story = if (p.size >= 4) storyVideos["/" + p.dropLast(2).joinToString("/") + ".m3u8"] else null
    val segments = segmentsMs(story?.get("duration")?.asLong ?: 7000L)
    val i = p.last().removeSuffix(".mp4").toIntOrNull()
    if (story == null || p[p.size - 2] !in story.variants() || i == null || i !in segments.indices) {
        return Reply.error(404, "No story has this video")
    }
    return Reply.ok(mp4Header(segments[i]))
}

/** An MP4 of [durationMs] with no tracks: ftyp (isom) and moov holding only mvhd (timescale 1000). */
private fun mp4Header(durationMs: Long): ByteArray {
    val out = ByteArrayOutputStream()
    DataOutputStream(out).run {
        writeInt(24); writeBytes("ftyp"); writeBytes("isom"); writeInt(0); writeBytes("isom"); writeBytes("mp41")
        writeInt(8 + 108); writeBytes("moov")
        writeInt(108); writeBytes("mvhd"); writeInt(0) // version 0, no flags
        writeInt(0); writeInt(0); writeInt(1000); writeInt(durationMs.toInt()) // created, modified, timescale, duration
        writeInt(0x00010000); writeShort(0x0100); write(ByteArray(10)) // rate 1.0, volume 1.0, reserved
        intArrayOf(0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000).forEach { writeInt(it) } // unity matrix
        write(ByteArray(24)); writeInt(1) // pre-defined, next track id
    }
    return out.toByteArray()
}
