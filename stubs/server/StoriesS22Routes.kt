// Stand-in for the stories server's event intake (stories_sdk, J51, session 22): what the SDK's tracker
// (app.tracking.PeltedorTracker) reports about a story group, kept per backend (BackendStub.reset() starts a
// fresh one) and checked against the groups and stories of data/stories.json.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.WeakHashMap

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

fun Backend.storiesS22Route(r: Request): Reply? {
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
