/* Stand-in for androidx.media3:media3-exoplayer-hls 1.5.1's playlist parser factories (see ../HlsMediaSource.kt): the
 * members app.badge.PlaceholderView names; no playlist is parsed in this build. */
package androidx.media3.exoplayer.hls.playlist

import androidx.media3.common.StreamKey

interface HlsPlaylistParserFactory

class DefaultHlsPlaylistParserFactory : HlsPlaylistParserFactory

class FilteringHlsPlaylistParserFactory(
    val hlsPlaylistParserFactory: HlsPlaylistParserFactory,
    val streamKeys: List<StreamKey>,
) : HlsPlaylistParserFactory
