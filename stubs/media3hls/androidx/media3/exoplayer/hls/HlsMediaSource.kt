/* Stand-in for androidx.media3:media3-exoplayer-hls 1.5.1 (not served here; the rest of media3 is in the build): the
 * members app.badge.PlaceholderView calls to build an .m3u8 cover video's source. The source it makes fails to prepare
 * (the player reports an error), since no HLS playlist reader is in the build. */
package androidx.media3.exoplayer.hls

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistParserFactory
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.DefaultCompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import java.io.IOException

interface HlsDataSourceFactory {
    fun createDataSource(dataType: Int): DataSource
}

class DefaultHlsDataSourceFactory(private val dataSourceFactory: DataSource.Factory) : HlsDataSourceFactory {
    override fun createDataSource(dataType: Int): DataSource = dataSourceFactory.createDataSource()
}

interface HlsExtractorFactory {
    companion object {
        @JvmField
        val DEFAULT: HlsExtractorFactory = object : HlsExtractorFactory {}
    }
}

class HlsMediaSource private constructor(private val mediaItem: MediaItem) : BaseMediaSource() {
    class Factory(@Suppress("unused") private val dataSourceFactory: HlsDataSourceFactory) {
        private var playlistParserFactory: HlsPlaylistParserFactory = DefaultHlsPlaylistParserFactory()
        private var loaderFactory: CompositeSequenceableLoaderFactory = DefaultCompositeSequenceableLoaderFactory()
        private var extractorFactory: HlsExtractorFactory = HlsExtractorFactory.DEFAULT
        private var loadErrorHandlingPolicy: LoadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()

        fun setPlaylistParserFactory(factory: HlsPlaylistParserFactory) = apply { playlistParserFactory = factory }
        fun setCompositeSequenceableLoaderFactory(factory: CompositeSequenceableLoaderFactory) = apply { loaderFactory = factory }
        fun setExtractorFactory(factory: HlsExtractorFactory) = apply { extractorFactory = factory }
        fun setLoadErrorHandlingPolicy(policy: LoadErrorHandlingPolicy) = apply { loadErrorHandlingPolicy = policy }
        fun createMediaSource(mediaItem: MediaItem): MediaSource = HlsMediaSource(mediaItem)
    }

    override fun getMediaItem(): MediaItem = mediaItem
    override fun prepareSourceInternal(mediaTransferListener: TransferListener?) {}
    override fun maybeThrowSourceInfoRefreshError() = throw IOException("HLS playback (media3-exoplayer-hls) is not in this build")
    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod =
        throw IllegalStateException("HLS playback is not in this build")
    override fun releasePeriod(mediaPeriod: MediaPeriod) {}
    override fun releaseSourceInternal() {}
}
