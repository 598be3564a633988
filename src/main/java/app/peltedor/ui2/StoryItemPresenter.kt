/*
 * Binds one story page to its header controller and drives that page's playback timers. The item
 * and index properties are observed delegates, so assigning them refreshes the share button and
 * the header's accessibility text. The header controller is built lazily on first use; init wires
 * the owner's timer callbacks and story group into it and sets up the close and share buttons. The
 * seek, pause, resume and restart methods act on the controller's current segment and skip that
 * work when no index is current.
 */
package app.peltedor.ui2

import android.widget.ImageView
import app.ui.binding.PortfolioItemBinding
import com.fenmetix.crypto.R
import com.fentavio.peltedor.data.PeltedorItem
import app.locale.LocaleStrings
import com.bumptech.glide.Glide

/**
 * This class is responsible for updating views with respect to data, rendering and managing all
 * the single story page events.
 */
internal class StoryItemPresenter(
    owner: PeltedorHeaderContainer,
    val itemBinding: PortfolioItemBinding
) : StoryViewHolder(owner, StoryViewBinding(itemBinding)) {

    /**
     * Both properties start as null, and the observer runs only after an assignment, not at
     * construction.
     */
    override var peltedorItem: PeltedorItem? by StoryItemChangeObserver<PeltedorItem>(this, owner, 0)
    override var peltedorCurrentIndex: Int? by StoryItemChangeObserver<Int>(this, owner, 1)

    /**
     * Created on first access; actionPresenter() is its only reader, and init calls it, so the
     * controller exists once construction finishes.
     */
    private val presenterLazy = lazy { app.dispatch2.BuyNowAction(20, this, owner)() as HeaderController }

    init {
        actionPresenter().apply {
            // These values are copied once during construction; later changes to the owner's
            // callbacks or group do not reach the controller.
            onTimeCompleted = owner.onTimeCompleted
            onTimeUpdated = owner.onTimeUpdated
            peltedorGroupItem = owner.peltedorGroupItem
        }
        val accessibility = owner.localizationManager
        (itemBinding.badge as ImageView).contentDescription =
            LocaleStrings.getString(accessibility, R.string.st_description_close)
        (itemBinding.chart as ImageView).apply {
            contentDescription =
                accessibility.getString(R.string.st_description_share)
            // Uses the configured share icon, falling back to closeIcon's drawable when none is
            // set.
            setImageDrawable(
                owner.config.story.shareButtonIcon ?: closeIcon.value as android.graphics.drawable.Drawable?
            )
            // Tapping the share button goes through ActionClickListener action 0, which invokes
            // owner.onShareRequest.
            setOnClickListener(ActionClickListener(owner, 0))
        }
    }

    /**
     * Restarts the current segment at its play time plus offset, clamped to 0..duration: at 4000
     * of 5000 ms, +2000 restarts at 5000 and -5000 restarts at 0. A segment without a duration is
     * left running as it is.
     */
    override fun seekBy(offset: Long) {
        val presenter = actionPresenter()
        val index = presenter.currentIndex()
        if (index != null) {
            val item = presenter.segments[index.toInt()]
            val duration = item.duration
            if (duration != null) {
                item.stop()
                val playTime = item.currentPlayTime + offset
                if (playTime > duration) {
                    item.start(duration, duration)
                } else if (playTime < 0.0) {
                    item.start(0L, duration)
                } else {
                    item.start(playTime, duration)
                }
            }
        }
    }

    override fun startTimer(index: Int?) {
        actionPresenter().start(index)
    }

    /**
     * Calls prepare() even when no index is current; otherwise it stores the new duration, which
     * may be null, and replays the current segment from 0 with it.
     */
    override fun restartTimer(duration: Long?) {
        prepare()
        val presenter = actionPresenter()
        val index = presenter.currentIndex()
        if (index != null) {
            presenter.duration = duration
            val item = presenter.segments[index.toInt()]
            item.start(0L, duration)
        }
    }

    /**
     * Unlike seekBy, position is not clamped; it is handed to start as given, along with the
     * segment's existing duration.
     */
    override fun seekTo(position: Long) {
        val presenter = actionPresenter()
        val index = presenter.currentIndex()
        if (index != null) {
            val item = presenter.segments[index.toInt()]
            item.stop()
            item.start(position, item.duration)
        }
    }

    override fun pauseTimer() {
        val presenter = actionPresenter()
        val index = presenter.currentIndex()
        if (index != null) {
            val item = presenter.segments[index.toInt()]
            val animator = item.animator
            if (animator != null) {
                // The play time is saved before cancelling so resumeTimer can restore it; the
                // playback controller is paused and isPaused set even when there is no animator.
                item.pausedPlayTime = animator.currentPlayTime
                animator.cancel()
            }
            item.playbackController?.pause()
            item.isPaused = true
        }
    }

    /**
     * Clears any image load on the avatar view through the application context, then clears the
     * controller.
     */
    override fun release() {
        Glide.with(binding.root.context.applicationContext)
            .clear(avatarImage.value as ImageView)
        actionPresenter().clear()
    }

    override fun resumeTimer() {
        val presenter = actionPresenter()
        val index = presenter.currentIndex()
        if (index != null) {
            val item = presenter.segments[index.toInt()]
            if (item.isPaused) {
                val animator = item.animator
                if (animator != null) {
                    animator.start()
                    // The saved time is applied after start() so the animator continues from where
                    // pauseTimer cancelled it, and it is then reset to 0.
                    animator.currentPlayTime = item.pausedPlayTime
                    item.pausedPlayTime = 0L
                    item.isPaused = false
                }
            }
            // Runs whether or not the segment was marked paused.
            item.playbackController?.resume()
        }
    }

    override fun setProgress(new: Int?) {
        actionPresenter().setProgress(new)
    }

    fun actionPresenter(): HeaderController {
        return presenterLazy.value
    }
}
