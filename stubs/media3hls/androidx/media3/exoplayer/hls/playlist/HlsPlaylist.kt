/* Stand-in for androidx.media3:media3-exoplayer-hls 1.5.1's playlists (see ../HlsMediaSource.kt): what a video-on-demand
 * story needs of RFC 8216, a multivariant playlist's variant URIs (#EXT-X-STREAM-INF) and a media playlist's segments
 * (#EXTINF duration, URI) in order. */
package androidx.media3.exoplayer.hls.playlist

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.ParserException
import androidx.media3.common.util.UriUtil
import androidx.media3.exoplayer.upstream.ParsingLoadable
import java.io.InputStream

abstract class HlsPlaylist(val baseUri: String)

class HlsMultivariantPlaylist(baseUri: String, val variants: List<Variant>) : HlsPlaylist(baseUri) {
    class Variant(val url: Uri)
}

class HlsMediaPlaylist(baseUri: String, val segments: List<Segment>) : HlsPlaylist(baseUri) {
    /** [url] as the playlist wrote it (relative to the playlist's [baseUri]). */
    class Segment(val url: String, val durationUs: Long)
}

class HlsPlaylistParser : ParsingLoadable.Parser<HlsPlaylist> {
    override fun parse(uri: Uri, inputStream: InputStream): HlsPlaylist {
        val lines = inputStream.bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() }
        if (lines.firstOrNull() != "#EXTM3U") {
            throw ParserException.createForMalformedManifest("Input does not start with the #EXTM3U header.", null)
        }
        val baseUri = uri.toString()
        val variants = mutableListOf<HlsMultivariantPlaylist.Variant>()
        val segments = mutableListOf<HlsMediaPlaylist.Segment>()
        var variantNext = false
        var durationUs = 0L
        for (line in lines.drop(1)) when {
            // The tag's attributes, such as BANDWIDTH, go unread here, whereas media3 reads them
            // into the variant's format.
            line.startsWith("#EXT-X-STREAM-INF") -> variantNext = true
            line.startsWith("#EXTINF:") -> durationUs = line.removePrefix("#EXTINF:").substringBefore(',').toDoubleOrNull()
                ?.let { (it * C.MICROS_PER_SECOND).toLong() }
                ?: throw ParserException.createForMalformedManifest("Bad #EXTINF: $line", null)
            // Other tags are skipped, #EXT-X-KEY and #EXT-X-BYTERANGE among them, which media3's
            // own parser reads.
            line.startsWith("#") -> {}
            variantNext -> { variants += HlsMultivariantPlaylist.Variant(UriUtil.resolveToUri(baseUri, line)); variantNext = false }
            else -> { segments += HlsMediaPlaylist.Segment(line, durationUs); durationUs = 0L }
        }
        return if (variants.isNotEmpty()) HlsMultivariantPlaylist(baseUri, variants) else HlsMediaPlaylist(baseUri, segments)
    }
}
