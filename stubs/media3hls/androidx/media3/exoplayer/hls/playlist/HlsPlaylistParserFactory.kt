/* Stand-in for androidx.media3:media3-exoplayer-hls 1.5.1's playlist parser factories (see ../HlsMediaSource.kt): the
 * members app.badge.PlaceholderView names, each making the parser HlsMediaSource reads its playlists with. */
package androidx.media3.exoplayer.hls.playlist

import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.upstream.ParsingLoadable

interface HlsPlaylistParserFactory {
    fun createPlaylistParser(): ParsingLoadable.Parser<HlsPlaylist>
}

class DefaultHlsPlaylistParserFactory : HlsPlaylistParserFactory {
    override fun createPlaylistParser(): ParsingLoadable.Parser<HlsPlaylist> = HlsPlaylistParser()
}

/** A multivariant playlist keeps only the variants [streamKeys] name (group 0, the variants, by index). */
class FilteringHlsPlaylistParserFactory(
    val hlsPlaylistParserFactory: HlsPlaylistParserFactory,
    val streamKeys: List<StreamKey>,
) : HlsPlaylistParserFactory {
    override fun createPlaylistParser(): ParsingLoadable.Parser<HlsPlaylist> {
        val parser = hlsPlaylistParserFactory.createPlaylistParser()
        return ParsingLoadable.Parser { uri, input ->
            when (val playlist = parser.parse(uri, input)) {
                is HlsMultivariantPlaylist -> HlsMultivariantPlaylist(playlist.baseUri, playlist.variants.filterIndexed { i, _ ->
                    streamKeys.any { it.groupIndex == 0 && it.streamIndex == i }
                })
                else -> playlist
            }
        }
    }
}
