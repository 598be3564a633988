package app.badge

import adapter.FactoryWrapper
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.animation2.GoneTransitionListener
import app.animation2.TransitionManager
import app.animation2.TransitionSet
import app.reels.ViewFactory
import com.fentavio.peltedor.data.FocalData
import com.facebook.login.FactoryAdapter
import datasource.DefaultDataSourceFactory
import datasource.HttpDataSourceFactory
import extractor.DefaultExtractorsFactory
import hls.HlsMediaSource
import io.sentry.android.replay.util.DataSourceAdapter
import media.MediaItem
import parser.DefaultPlaylistParserFactory
import playback.VideoPlayer
import playlist.PlaylistParserFactory
import playlist.PlaylistTracker
import policy.LoadErrorHandlingPolicy
import segment.SegmentExtractorFactory
import session.SessionManager
import source.MediaSource
import source.ProgressiveMediaSource
import video.VideoSize

/**
 * FocalTextureView reads videoSize and focalData from this view while measuring.
 */
internal class PlaceholderView(context: Context) : FrameLayout(context) {
  internal var videoSize: VideoSize? = null
  internal var focalData: FocalData? = null

  private val videoCache by lazy { ViewFactory.createCache(context) }
  private val textureView by lazy { FocalTextureView(this@PlaceholderView, context) }

  init {
    addView(textureView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
      gravity = Gravity.LEFT
    })
  }

  companion object {
    /**
     * Removes and re-adds the same lazily built instance with the layout used in init.
     */
    fun recreateTextureView(view: PlaceholderView) {
        view.removeView(view.textureView)
        view.addView(view.textureView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
          gravity = Gravity.LEFT
        })
    }
  }
  fun detach() {
    (parent as? ViewGroup)?.run {
      // Begun before the visibility change so that change is the one animated, over 400 ms.
      TransitionManager.beginDelayedTransition(this, TransitionSet().apply {
        duration = 400
        addTarget(this@PlaceholderView)
        addListener(GoneTransitionListener(this@PlaceholderView, 1))
      })
      this@PlaceholderView.visibility = View.GONE
    }

    // With no size, the texture view falls back to the default measure.
    videoSize = null
    focalData = null
  }

  fun bind(videoSize: VideoSize?, focalData: FocalData?) {
    this.videoSize = videoSize
    this.focalData = focalData
    // Re-measure so the new size and focus take effect.
    textureView.requestLayout()
  }

  fun loadVideo(videoPlayer: VideoPlayer?, url: String?) {
    // A null URL leaves visibility and the player unchanged.
    if (url == null) return

    // Undoes the GONE set by detach.
    this.visibility = View.VISIBLE

    val userAgent = "Peltedor/4.12.1 (Linux;Android ${Build.VERSION.RELEASE}) Player/2.18.1"
    val httpDataSourceFactory = HttpDataSourceFactory()
    httpDataSourceFactory.userAgent = userAgent
    val dataSourceFactory = DefaultDataSourceFactory(context, httpDataSourceFactory)

    val videoUrl = Uri.parse(url)

    val mediaItem = MediaItem.fromUri(videoUrl)
    val path: String? = videoUrl.path
    // Playlists are streamed, everything else is read through the video cache
    val mediaSource: MediaSource = if (path != null && path.endsWith("m3u8", false)) {
      val streamingVideoFactory = DataSourceAdapter(dataSourceFactory, 23)
      val smoothStreamingVideoFactory: PlaylistParserFactory = DefaultPlaylistParserFactory(6)

      val loadErrorHandlingPolicy = LoadErrorHandlingPolicy()
      val readRawAdaptiveTrackSelection = SegmentExtractorFactory()
      val streamKeys = mediaItem.properties.streamKeys

      val readRawSmoothStreamingManifest: PlaylistParserFactory =
        if (!streamKeys.isEmpty()) {
          FactoryAdapter(
            smoothStreamingVideoFactory,
            streamKeys
          )
        } else {
          smoothStreamingVideoFactory
        }

      val extractorFactory = SessionManager.DEFAULT
      run {
        val compositeSequenceableLoaderFactory =
          PlaylistTracker(
            streamingVideoFactory,
            loadErrorHandlingPolicy,
            readRawSmoothStreamingManifest
          )
        HlsMediaSource(
          mediaItem,
          streamingVideoFactory,
          readRawAdaptiveTrackSelection,
          extractorFactory,
          loadErrorHandlingPolicy,
          compositeSequenceableLoaderFactory,
          -9223372036854775807L
        )
      }
    } else {
      // Non-playlist media is read through the video cache client.
      val dataSourceFactory = videoCache.client
      val ExtractorsFactory = FactoryWrapper(DefaultExtractorsFactory(), 13)
      val loadErrorHandlingPolicy = LoadErrorHandlingPolicy()
      val analyticsCollector = FactoryAdapter(19)

      run {
        val fileDataSource =
          analyticsCollector.sessionManagerFor(mediaItem)
        ProgressiveMediaSource(
          mediaItem,
          dataSourceFactory,
          ExtractorsFactory,
          fileDataSource,
          loadErrorHandlingPolicy
        )
      }
    }

    // Always muted. The source is set and prepared before the texture is attached and playback
    // requested.
    videoPlayer?.setVolume(0f)
    videoPlayer?.setMediaSource(mediaSource)
    videoPlayer?.prepare()
    videoPlayer?.setVideoTextureView(textureView)
    videoPlayer?.setPlayWhenReady(true)
  }
}
