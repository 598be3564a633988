// Stand-in for the stories server's video files (stories_sdk, J51; session 40): a story's video_url in
// data/stories.json ("/media/stories/x.mp4") is served as an MP4 header of that story's length (ftyp + moov/mvhd, no
// tracks: nothing to decode). A file no story names is 404.
// A story whose video_url is an .m3u8 (HLS) is served as a multivariant playlist of its hls_variants (data file), each
// variant a media playlist of 6 s segments covering the story's duration, each segment such an MP4 of its length.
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
