package app.stories.ui

import app.animation.LayerAnimatorListener
import app.badge.VideoPlayerHolder
import com.fentavio.peltedor.exoplayer2.common.metadata.Metadata
import d6.H_2
import d6.e_2
import d6.p_2
import d6.r_2
import d6.u_2
import d6.v_2
import d6.w_2
import d6.x_2
import k6.c_2
import p6.b_2

/**
 * The listener serves two owners: type 0 treats owner as a BackgroundLayer, and any other type
 * casts it to VideoPlayerHolder, which only video size events use.
 */
internal class PlayerListener(
    val owner: Any,
    private val type: Int
) : w_2 {

    override fun F(u: u_2) {
        if (type == 0) {
            handleTracksInfo(u)
        }
    }

    private fun handleTracksInfo(u: u_2) {

    }

    override fun y(r: r_2) {
        if (type == 0) {
            handleMediaMetadataChanged(r)
        }
    }

    private fun handleMediaMetadataChanged(r: r_2) {

    }

    override fun C(e: e_2) {
        if (type == 0) {
            handlePlaylistMetadataChanged(e)
        }
    }

    private fun handlePlaylistMetadataChanged(e: e_2) {

    }

    override fun G(p: p_2, i: Int) {
        if (type == 0) {
            handleTimelineChanged(p, i)
        }
    }

    private fun handleTimelineChanged(p: p_2, i: Int) {

    }

    override fun w(index: Int, value: Boolean) {
        if (type == 0) {
            handleMediaItemTransition(index, value)
        }
    }

    private fun handleMediaItemTransition(index: Int, value: Boolean) {

    }

    override fun H(h: H_2) {
        if (type == 0) {
            handlePlaylistItem(h)
        }
    }

    private fun handlePlaylistItem(h: H_2) {

    }

    override fun A(c: c_2) {
        if (type == 0) {
            handleCues(c)
        }
    }

    private fun handleCues(c: c_2) {

    }

    override fun I(error: q6.e_2) {
        when (type) {
            0 -> {
                handleError(error)
            }
        }
    }

    /**
     * Every error reported for type 0 on this callback is turned into a layer load failure on the
     * owner.
     */
    private fun handleError(error: q6.e_2) {
        (owner as BackgroundLayer).onLayerLoadFail.invoke()
    }

    override fun l(error: q6.e_2) {
        if (type == 0) {
            handlePlayerErrorChanged(error)
        }
    }

    private fun handlePlayerErrorChanged(error: q6.e_2) {

    }

    override fun e(value: Int) {
        if (type == 0) {
            handleError(value)
        }
    }

    private fun handleError(playbackError: Int) {

    }

    override fun b(value: Boolean) {
        if (type == 0) {
            handleLoadingState(value)
        }
    }

    private fun handleLoadingState(value: Boolean) {

    }

    override fun g(value: Boolean) {
        if (type == 0) {
            handlePlaying(value)
        }
    }

    private fun handlePlaying(value: Boolean) {

    }

    override fun k(value: Boolean) {
        if (type == 0) {
            handleReady(value)
        }
    }

    private fun handleReady(value: Boolean) {

    }

    override fun c(value: Int, flag: Boolean) {
        if (type == 0) {
            handleSuppressed(value, flag)
        }
    }

    private fun handleSuppressed(value: Int, flag: Boolean) {

    }

    override fun d(state: Int) {
        if (type == 0) {
            handleState(state)
        }
    }

    // Playback states: 1 idle, 2 buffering, 3 ready, 4 ended
    private fun handleState(state: Int) {
        val layer = owner as BackgroundLayer
        // Callbacks depend on the previous state, so playbackState must only be updated after this
        // when block.
        when (state) {
            3 -> {
                // Going from idle to ready is the first load: it reports the duration and starts
                // the periodic update every 200 ms.
                if (layer.playbackState == 1) {
                    layer.onVideoReady.invoke(layer.player?.x()?.toInt())
                    layer.handler.postDelayed(layer.updateRunnable, 200)
                } else if (layer.playbackState == 2) {
                    layer.onBufferEnd.invoke()
                }
            }
            2 -> {
                // Buffer start is reported only when leaving ready, so the initial buffering after
                // idle raises no event.
                if (layer.playbackState == 3) {
                    layer.onBufferStart.invoke()
                }
            }
            4 -> {
                // At end of playback the periodic update is stopped so it no longer fires.
                layer.handler.removeCallbacks(layer.updateRunnable)
            }
        }
        layer.playbackState = state
    }

    override fun M(v: v_2) {
        if (type == 0) {
            handleParameters(v)
        }
    }

    private fun handleParameters(v: v_2) {

    }

    override fun i(index: Int, value: Boolean) {
        if (type == 0) {
            handleTimeline(index, value)
        }
    }

    private fun handleTimeline(index: Int, value: Boolean) {

    }

    override fun u(c: e6.c_2) {
        if (type == 0) {
            handleVolume(c)
        }
    }

    private fun handleVolume(c: e6.c_2) {

    }

    override fun z(metadata: Metadata) {
        if (type == 0) {
            handleStart(metadata)
        }
    }

    private fun handleStart(metadata: Metadata) {

    }

    override fun f() {
        if (type == 0) {
            handleEnd()
        }
    }

    private fun handleEnd() {
        val layer = owner as BackgroundLayer
        // Fades the overlay out over 200 ms. The listener kind 4 decides what happens when the
        // fade ends.
        layer.overlay.animate()
            .alpha(0f)
            .setDuration(200)
            .setListener(LayerAnimatorListener(layer, 4))
    }

    override fun a(value: Int) {
        if (type == 0) {
            handleFirst(value)
        }
    }

    private fun handleFirst(value: Int) {

    }

    override fun o(value: Float) {
        if (type == 0) {
            handleImage(value)
        }
    }

    private fun handleImage(value: Float) {

    }

    override fun n() {
        if (type == 0) {
            handleTextureFullHeightFix()
        }
    }

    private fun handleTextureFullHeightFix() {

    }

    override fun j(width: Int, height: Int) {
        if (type == 0) {
            handleVideoSize(width, height)
        }
    }

    private fun handleVideoSize(width: Int, height: Int) {

    }

    override fun L(videoSize: b_2) {
        when (type) {
            0 -> {
                handleVideoSize(videoSize)
            }
            else -> {
                owner as VideoPlayerHolder
                owner.run {
                    this.onVideoSizeChanged?.invoke(this.view, videoSize)
                }
            }
        }
    }

    private fun handleVideoSize(videoSize: b_2) {
        val layer = owner as BackgroundLayer
        // Only the first reported size is kept; later size changes do not trigger a new layout.
        if (layer.videoSize == null) {
            layer.videoSize = videoSize
            layer.playerView.requestLayout()
        }
    }

    override fun h(list: List<*>) {
        if (type == 0) {
            handleCueList(list)
        }
    }

    private fun handleCueList(list: List<*>) {

    }

    override fun s(oldPosition: x_2, newPosition: x_2, reason: Int) {
        if (type == 0) {
            handleSeekAction(oldPosition, newPosition, reason)
        }
    }

    private fun handleSeekAction(oldPosition: x_2, newPosition: x_2, reason: Int) {

    }

}
