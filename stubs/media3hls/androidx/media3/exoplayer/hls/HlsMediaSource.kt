/* Stand-in for androidx.media3:media3-exoplayer-hls 1.5.1 (not served here; the rest of media3 is in the build): the
 * members app.badge.PlaceholderView calls to play an .m3u8 video. A small video-on-demand HLS source of its own: it
 * loads the playlist through the given data sources (a multivariant playlist: its first variant's), then plays the media
 * playlist's segments in order, each a progressive source (media3-extractor sniffs its container: MPEG-TS, MP4 …), joined
 * in one ConcatenatingMediaSource2 window. No live playlists, encryption, renditions or variant switching. */
package androidx.media3.exoplayer.hls

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.ParserException
import androidx.media3.common.Timeline
import androidx.media3.common.util.UriUtil
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistParserFactory
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory
import androidx.media3.exoplayer.source.CompositeMediaSource
import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.exoplayer.upstream.ParsingLoadable
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.ExtractorsFactory
import java.io.IOException

interface HlsDataSourceFactory {
    fun createDataSource(dataType: Int): DataSource
}

class DefaultHlsDataSourceFactory(private val dataSourceFactory: DataSource.Factory) : HlsDataSourceFactory {
    override fun createDataSource(dataType: Int): DataSource = dataSourceFactory.createDataSource()
}

/** How a segment's container is read: DEFAULT sniffs it among media3-extractor's extractors. */
interface HlsExtractorFactory {
    /**
     * media3's own HlsExtractorFactory instead makes each segment's extractor through
     * createExtractor; this property belongs to this stub alone.
     */
    val segmentExtractors: ExtractorsFactory

    companion object {
        @JvmField
        val DEFAULT: HlsExtractorFactory = object : HlsExtractorFactory {
            // Offers all of DefaultExtractorsFactory's extractors for sniffing, whereas media3's
            // DEFAULT, a DefaultHlsExtractorFactory, chooses only among HLS segment formats such
            // as MPEG-TS, fragmented MP4, packed audio and WebVTT.
            override val segmentExtractors: ExtractorsFactory = DefaultExtractorsFactory()
        }
    }
}

class HlsMediaSource private constructor(
    private val mediaItem: MediaItem,
    private val dataSourceFactory: HlsDataSourceFactory,
    private val playlistParserFactory: HlsPlaylistParserFactory,
    private val extractorFactory: HlsExtractorFactory,
    private val loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
) : CompositeMediaSource<Void?>(), Loader.Callback<ParsingLoadable<HlsPlaylist>> {
    class Factory(private val dataSourceFactory: HlsDataSourceFactory) {
        private var playlistParserFactory: HlsPlaylistParserFactory = DefaultHlsPlaylistParserFactory()
        private var extractorFactory: HlsExtractorFactory = HlsExtractorFactory.DEFAULT
        private var loadErrorHandlingPolicy: LoadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()

        fun setPlaylistParserFactory(factory: HlsPlaylistParserFactory) = apply { playlistParserFactory = factory }
        /** Taken and not needed: ConcatenatingMediaSource2 joins the segments' periods itself. */
        fun setCompositeSequenceableLoaderFactory(@Suppress("UNUSED_PARAMETER") factory: CompositeSequenceableLoaderFactory) = this
        fun setExtractorFactory(factory: HlsExtractorFactory) = apply { extractorFactory = factory }
        fun setLoadErrorHandlingPolicy(policy: LoadErrorHandlingPolicy) = apply { loadErrorHandlingPolicy = policy }
        fun createMediaSource(mediaItem: MediaItem): MediaSource =
            HlsMediaSource(mediaItem, dataSourceFactory, playlistParserFactory, extractorFactory, loadErrorHandlingPolicy)
    }

    private var loader: Loader? = null
    private var segments: MediaSource? = null
    private var playlistError: IOException? = null

    override fun getMediaItem(): MediaItem = mediaItem

    override fun prepareSourceInternal(mediaTransferListener: TransferListener?) {
        super.prepareSourceInternal(mediaTransferListener)
        loader = Loader("HlsMediaSource")
        loadPlaylist(mediaItem.localConfiguration!!.uri)
    }

    private fun loadPlaylist(uri: Uri) {
        val dataSource = dataSourceFactory.createDataSource(C.DATA_TYPE_MANIFEST)
        val loadable = ParsingLoadable(dataSource, uri, C.DATA_TYPE_MANIFEST, playlistParserFactory.createPlaylistParser())
        loader!!.startLoading(loadable, this, loadErrorHandlingPolicy.getMinimumLoadableRetryCount(C.DATA_TYPE_MANIFEST))
    }

    override fun onLoadCompleted(loadable: ParsingLoadable<HlsPlaylist>, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        when (val playlist = loadable.result) {
            is HlsMultivariantPlaylist -> loadPlaylist(playlist.variants.first().url)
            is HlsMediaPlaylist -> {
                if (playlist.segments.isEmpty()) {
                    playlistError = ParserException.createForMalformedManifest("No segments in ${playlist.baseUri}", null)
                    return
                }
                val segmentFactory = ProgressiveMediaSource.Factory(
                    { dataSourceFactory.createDataSource(C.DATA_TYPE_MEDIA) }, extractorFactory.segmentExtractors,
                ).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                val builder = ConcatenatingMediaSource2.Builder().setMediaItem(mediaItem)
                for (segment in playlist.segments) {
                    val uri = UriUtil.resolveToUri(playlist.baseUri, segment.url)
                    builder.add(segmentFactory.createMediaSource(MediaItem.fromUri(uri)), segment.durationUs / 1000)
                }
                segments = builder.build().also { prepareChildSource(null, it) }
            }
        }
    }

    /**
     * Empty, and none of these loader callbacks reports load events to the source's listeners,
     * whereas media3's HLS playlist tracker reports each playlist load's start, completion,
     * cancellation and error to them.
     */
    override fun onLoadCanceled(loadable: ParsingLoadable<HlsPlaylist>, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {}

    override fun onLoadError(
        loadable: ParsingLoadable<HlsPlaylist>, elapsedRealtimeMs: Long, loadDurationMs: Long, error: IOException, errorCount: Int,
    ): Loader.LoadErrorAction {
        val loadInfo = LoadEventInfo(loadable.loadTaskId, loadable.dataSpec, loadable.uri, loadable.responseHeaders,
            elapsedRealtimeMs, loadDurationMs, loadable.bytesLoaded())
        val retryDelayMs = loadErrorHandlingPolicy.getRetryDelayMsFor(
            LoadErrorHandlingPolicy.LoadErrorInfo(loadInfo, MediaLoadData(C.DATA_TYPE_MANIFEST), error, errorCount))
        return if (retryDelayMs == C.TIME_UNSET) Loader.DONT_RETRY_FATAL else Loader.createRetryAction(false, retryDelayMs)
    }

    /** The player reports a playlist that could not be had or read as its error. */
    override fun maybeThrowSourceInfoRefreshError() {
        loader?.maybeThrowError()
        playlistError?.let { throw it }
        super.maybeThrowSourceInfoRefreshError()
    }

    override fun onChildSourceInfoRefreshed(childSourceId: Void?, mediaSource: MediaSource, newTimeline: Timeline) =
        refreshSourceInfo(newTimeline)

    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod =
        segments!!.createPeriod(id, allocator, startPositionUs)

    override fun releasePeriod(mediaPeriod: MediaPeriod) = segments!!.releasePeriod(mediaPeriod)

    override fun releaseSourceInternal() {
        super.releaseSourceInternal()
        loader?.release()
        loader = null
        segments = null
        playlistError = null
    }
}
