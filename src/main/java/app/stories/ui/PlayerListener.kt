/*
 * Adapts media3 player events to the story UI. With type 0 the owner is a background layer: the
 * listener reports load failures, tracks the playback state to tell a first load from later
 * buffering, fades out the layer's overlay on the first rendered frame and keeps the first video
 * size. With any other type, only video-size changes are acted on, and they are handed to the
 * owner's own callback. The previous playback state lives on the layer, and bufferingFromIdle
 * carries an idle-to-buffering step over to the next ready state.
 */
package app.stories.ui

import app.animation2.AnimatorCallbackListener
import app.badge.VideoPlayerHolder
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.MediaMetadata
import androidx.media3.common.text.CueGroup

/**
 * The owner is cast on each event, to BackgroundLayer for type 0 and to VideoPlayerHolder
 * otherwise; an owner of any other class throws ClassCastException on the first event that casts
 * it.
 */
internal class PlayerListener(
    val owner: Any,
    private val type: Int
) : Player.Listener {

    // Set when buffering starts from idle, so the following ready still counts as the first load.
    private var bufferingFromIdle = false

    /**
     * Each callback follows this gate: type 0 passes the event to a private handler and any other
     * type drops it, with onVideoSizeChanged as the one exception.
     */
    override fun onTracksChanged(u: Tracks) {
        if (type == 0) {
            handleTracksInfo(u)
        }
    }

    private fun handleTracksInfo(u: Tracks) {

    }

    override fun onMediaMetadataChanged(r: MediaMetadata) {
        if (type == 0) {
            handleMediaMetadataChanged(r)
        }
    }

    private fun handleMediaMetadataChanged(r: MediaMetadata) {

    }

    override fun onAvailableCommandsChanged(e: Player.Commands) {
        if (type == 0) {
            handlePlaylistMetadataChanged(e)
        }
    }

    private fun handlePlaylistMetadataChanged(e: Player.Commands) {

    }

    override fun onTimelineChanged(p: Timeline, i: Int) {
        if (type == 0) {
            handleTimelineChanged(p, i)
        }
    }

    private fun handleTimelineChanged(p: Timeline, i: Int) {

    }

    override fun onPlayWhenReadyChanged(value: Boolean, index: Int) {
        if (type == 0) {
            handleMediaItemTransition(index, value)
        }
    }

    private fun handleMediaItemTransition(index: Int, value: Boolean) {

    }

    override fun onTrackSelectionParametersChanged(h: TrackSelectionParameters) {
        if (type == 0) {
            handlePlaylistItem(h)
        }
    }

    private fun handlePlaylistItem(h: TrackSelectionParameters) {

    }

    override fun onCues(c: CueGroup) {
        if (type == 0) {
            handleCues(c)
        }
    }

    private fun handleCues(c: CueGroup) {

    }

    override fun onPlayerError(error: PlaybackException) {
        when (type) {
            0 -> {
                handleError(error)
            }
        }
    }

    /**
     * Every player error seen with type 0 is reported as a failed layer load; the
     * PlaybackException itself is not passed on.
     */
    private fun handleError(error: PlaybackException) {
        (owner as BackgroundLayer).onLayerLoadFail.invoke()
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        if (type == 0) {
            handlePlayerErrorChanged(error)
        }
    }

    private fun handlePlayerErrorChanged(error: PlaybackException?) {

    }

    override fun onRepeatModeChanged(value: Int) {
        if (type == 0) {
            // This resolves to the Int overload of handleError, not the one that reports a load
            // failure.
            handleError(value)
        }
    }

    private fun handleError(playbackError: Int) {

    }

    override fun onIsLoadingChanged(value: Boolean) {
        if (type == 0) {
            handleLoadingState(value)
        }
    }

    private fun handleLoadingState(value: Boolean) {

    }

    override fun onIsPlayingChanged(value: Boolean) {
        if (type == 0) {
            handlePlaying(value)
        }
    }

    private fun handlePlaying(value: Boolean) {

    }

    override fun onShuffleModeEnabledChanged(value: Boolean) {
        if (type == 0) {
            handleReady(value)
        }
    }

    private fun handleReady(value: Boolean) {

    }

    override fun onDeviceVolumeChanged(value: Int, flag: Boolean) {
        if (type == 0) {
            handleSuppressed(value, flag)
        }
    }

    private fun handleSuppressed(value: Int, flag: Boolean) {

    }

    override fun onPlaybackStateChanged(state: Int) {
        if (type == 0) {
            handleState(state)
        }
    }

    // Playback states: 1 idle, 2 buffering, 3 ready, 4 ended
    private fun handleState(state: Int) {
        // The new state is compared against layer.playbackState, which still holds the previous
        // state until the end of this method.
        val layer = owner as BackgroundLayer
        when (state) {
            3 -> {
                // Going from idle to ready, directly or through buffering, is the first load: it
                // reports the duration and starts the periodic update every 200 ms.
                if (layer.playbackState == 1 || bufferingFromIdle) {
                    bufferingFromIdle = false
                    // The duration is null when the layer has no player, and it is narrowed from
                    // Long to Int.
                    layer.onVideoReady.invoke(layer.player?.duration?.toInt())
                    layer.handler.postDelayed(layer.updateRunnable, 200)
                } else if (layer.playbackState == 2) {
                    // Any other buffering-to-ready step, with no idle state before it, ends a
                    // rebuffer.
                    layer.onBufferEnd.invoke()
                }
            }
            2 -> {
                if (layer.playbackState == 3) {
                    // Only a drop from ready into buffering counts as the start of a rebuffer; a
                    // drop from idle is remembered so that the next ready state counts as the
                    // first load.
                    layer.onBufferStart.invoke()
                } else if (layer.playbackState == 1) {
                    bufferingFromIdle = true
                }
            }
            4 -> {
                // Ending cancels any pending post of the update runnable on the layer's handler.
                layer.handler.removeCallbacks(layer.updateRunnable)
            }
        }
        // The state is stored last and for every value, idle included, so the next call sees it as
        // the previous state.
        layer.playbackState = state
    }

    override fun onPlaybackParametersChanged(v: PlaybackParameters) {
        if (type == 0) {
            handleParameters(v)
        }
    }

    private fun handleParameters(v: PlaybackParameters) {

    }

    @Deprecated("media3's old form of the two calls above")
    override fun onPlayerStateChanged(value: Boolean, index: Int) {
        if (type == 0) {
            handleTimeline(index, value)
        }
    }

    private fun handleTimeline(index: Int, value: Boolean) {

    }

    override fun onAudioAttributesChanged(c: AudioAttributes) {
        if (type == 0) {
            handleVolume(c)
        }
    }

    private fun handleVolume(c: AudioAttributes) {

    }

    override fun onMetadata(metadata: Metadata) {
        if (type == 0) {
            handleStart(metadata)
        }
    }

    private fun handleStart(metadata: Metadata) {

    }

    override fun onRenderedFirstFrame() {
        if (type == 0) {
            handleEnd()
        }
    }

    private fun handleEnd() {
        val layer = owner as BackgroundLayer
        // Fades the overlay to transparent over 200 ms once video shows; the end of the animation
        // goes to an AnimatorCallbackListener built with the layer and kind 4.
        layer.overlay.animate()
            .alpha(0f)
            .setDuration(200)
            .setListener(AnimatorCallbackListener(layer, 4))
    }

    override fun onAudioSessionIdChanged(value: Int) {
        if (type == 0) {
            handleFirst(value)
        }
    }

    private fun handleFirst(value: Int) {

    }

    override fun onVolumeChanged(value: Float) {
        if (type == 0) {
            handleImage(value)
        }
    }

    private fun handleImage(value: Float) {

    }

    /**
     * This is not a Player.Listener method, so the player never calls it; it runs only when
     * invoked directly.
     */
    fun n() {
        if (type == 0) {
            handleTextureFullHeightFix()
        }
    }

    private fun handleTextureFullHeightFix() {

    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        if (type == 0) {
            handleVideoSize(width, height)
        }
    }

    private fun handleVideoSize(width: Int, height: Int) {

    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        when (type) {
            0 -> {
                handleVideoSize(videoSize)
            }
            else -> {
                // The cast smart-casts the val owner so that run can reach the holder's nullable
                // callback, which receives the holder's view and the new size and is skipped when
                // unset.
                owner as VideoPlayerHolder
                owner.run {
                    this.onVideoSizeChanged?.invoke(this.view, videoSize)
                }
            }
        }
    }

    private fun handleVideoSize(videoSize: VideoSize) {
        val layer = owner as BackgroundLayer
        // Only the first reported size is kept, and later sizes are ignored while layer.videoSize
        // is non-null; requestLayout makes playerView measure and lay out again with the stored
        // size.
        if (layer.videoSize == null) {
            layer.videoSize = videoSize
            layer.playerView.requestLayout()
        }
    }

    @Deprecated("media3's old form of onCues(CueGroup)")
    override fun onCues(list: List<androidx.media3.common.text.Cue>) {
        if (type == 0) {
            handleCueList(list)
        }
    }

    private fun handleCueList(list: List<*>) {

    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        if (type == 0) {
            handleSeekAction(oldPosition, newPosition, reason)
        }
    }

    private fun handleSeekAction(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {

    }

}
