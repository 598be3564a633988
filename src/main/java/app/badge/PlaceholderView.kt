/*
 * Hosts a FocalTextureView that shows muted video and holds the video size and focal data that the
 * texture view reads while measuring. bind stores both and requests layout so the crop is
 * recomputed. loadVideo shows the view, builds an HLS or progressive media source for the URL and
 * attaches the player to the texture. detach fades the view out and clears both values, after
 * which the texture measures by default.
 */
package app.badge

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistParserFactory
import androidx.media3.exoplayer.hls.playlist.FilteringHlsPlaylistParserFactory
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory
import androidx.media3.exoplayer.source.DefaultCompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.animation2.GoneTransitionListener
import app.reels.ViewFactory
import com.fentavio.peltedor.data.FocalData

internal class PlaceholderView(context: Context) : FrameLayout(context) {
  internal var videoSize: VideoSize? = null
  internal var focalData: FocalData? = null

  private val videoCache by lazy { ViewFactory.createCache(context) }
  /**
   * Lazy, but first read in init, so the texture view exists from construction.
   */
  private val textureView by lazy { FocalTextureView(this@PlaceholderView, context) }

  init {
    addView(textureView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
      // Left gravity keeps the texture's left edge at the container's left edge, the origin that
      // FocalTextureView's negative translationX is computed from.
      gravity = Gravity.LEFT
    })
  }

  companion object {
    fun recreateTextureView(view: PlaceholderView) {
        // Removes and re-adds the same texture view instance with the same layout params; no new
        // view is created.
        view.removeView(view.textureView)
        view.addView(view.textureView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
          gravity = Gravity.LEFT
        })
    }
  }
  fun detach() {
    (parent as? ViewGroup)?.run {
      // The transition must begin before the visibility change so that the switch to GONE is
      // animated over 400 ms, for this view only.
      TransitionManager.beginDelayedTransition(this, TransitionSet().apply {
        setDuration(400)
        addTarget(this@PlaceholderView)
        addListener(GoneTransitionListener(this@PlaceholderView, 1))
      })
      this@PlaceholderView.visibility = View.GONE
    }

    // Cleared even when there is no parent, so a later measure falls back to default sizing.
    videoSize = null
    focalData = null
  }

  fun bind(videoSize: VideoSize?, focalData: FocalData?) {
    this.videoSize = videoSize
    this.focalData = focalData
    textureView.requestLayout()
  }

  fun loadVideo(videoPlayer: ExoPlayer?, url: String?) {
    // A null URL changes nothing, not even visibility.
    if (url == null) return

    // Undoes a previous detach before any media is set up.
    this.visibility = View.VISIBLE

    val userAgent = "Peltedor/4.12.1 (Linux;Android ${Build.VERSION.RELEASE}) Player/2.18.1"
    val httpDataSourceFactory = DefaultHttpDataSource.Factory()
    httpDataSourceFactory.setUserAgent(userAgent)
    // DefaultDataSource hands http and https URIs to the factory with the custom user agent and
    // reads local schemes itself.
    val dataSourceFactory = DefaultDataSource.Factory(context, httpDataSourceFactory)

    val videoUrl = Uri.parse(url)

    val mediaItem = MediaItem.fromUri(videoUrl)
    val path: String? = videoUrl.path
    // Playlists are streamed, everything else is read through the video cache
    val mediaSource: MediaSource = if (path != null && path.endsWith("m3u8", false)) {
      val streamingVideoFactory = DefaultHlsDataSourceFactory(dataSourceFactory)
      val smoothStreamingVideoFactory: HlsPlaylistParserFactory = DefaultHlsPlaylistParserFactory()

      val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()
      val readRawAdaptiveTrackSelection = DefaultCompositeSequenceableLoaderFactory()
      // fromUri always sets a local configuration, and a URI-only item has an empty stream key
      // list, so the unfiltered parser is used here.
      val streamKeys = mediaItem.localConfiguration!!.streamKeys

      val readRawSmoothStreamingManifest: HlsPlaylistParserFactory =
        if (!streamKeys.isEmpty()) {
          FilteringHlsPlaylistParserFactory(
            smoothStreamingVideoFactory,
            streamKeys
          )
        } else {
          smoothStreamingVideoFactory
        }

      val extractorFactory = HlsExtractorFactory.DEFAULT
      run {
        // The playlist tracker over the data source, policy and parser is the one the factory builds.
        HlsMediaSource.Factory(streamingVideoFactory)
          .setPlaylistParserFactory(readRawSmoothStreamingManifest)
          .setCompositeSequenceableLoaderFactory(readRawAdaptiveTrackSelection)
          .setExtractorFactory(extractorFactory)
          .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
          .createMediaSource(mediaItem)
      }
    } else {
      // This branch does not use the HTTP factory or its user agent and reads through the cache's
      // client instead.
      val dataSourceFactory = videoCache.client
      val ExtractorsFactory = DefaultExtractorsFactory()
      val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()
      val analyticsCollector = DefaultDrmSessionManagerProvider()

      run {
        ProgressiveMediaSource.Factory(dataSourceFactory, ExtractorsFactory)
          .setDrmSessionManagerProvider(analyticsCollector)
          .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
          .createMediaSource(mediaItem)
      }
    }

    // Muted before the source is set; with a null player every call is skipped, but the view has
    // still been made visible.
    videoPlayer?.setVolume(0f)
    videoPlayer?.setMediaSource(mediaSource)
    videoPlayer?.prepare()
    videoPlayer?.setVideoTextureView(textureView)
    // Playback then starts by itself once preparation has buffered enough.
    videoPlayer?.setPlayWhenReady(true)
  }
}
