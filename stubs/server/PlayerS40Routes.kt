// Stand-in for the stories server's video files (stories_sdk, J51; session 40): a story's video_url in
// data/stories.json ("/media/stories/x.mp4") is served as an MP4 header of that story's length (ftyp + moov/mvhd, no
// tracks: nothing to decode). A file no story names is 404.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/** data/stories.json's stories, by their video_url. */
private val storyVideos: Map<String, JsonObject> by lazy {
    val stream = Backend::class.java.getResourceAsStream("/stubs/server/data/stories.json")
        ?: error("stubs/server/data/stories.json is not on the class path")
    JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject["story_groups"].asJsonArray
        .flatMap { it.asJsonObject["stories"].asJsonArray.map { s -> s.asJsonObject } }
        .filter { it.has("video_url") }.associateBy { it["video_url"].asString }
}

fun Backend.playerS40Route(r: Request): Reply? {
    val p = r.path
    if (p.size < 2 || p[0] != "media" || r.method != "GET" || !p.last().endsWith(".mp4")) return null
    val story = storyVideos["/" + p.joinToString("/")] ?: return Reply.error(404, "No story has this video")
    val durationMs = story["duration"]?.asLong ?: 7000L
    return Reply.ok(mp4Header(durationMs))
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
