package animation

import android.view.View
import android.view.ViewGroup
import app.peltedor.ui.VisibilityState
import app.peltedor.ui.VisibilityTask

// Holds the long-video controls' root view, where they are in their fade and whether the user is
// dragging the seek bar (LevelProgressDrawable, SegmentedProgressDrawable, SeekBarListener and
// VisibilityTask read it).
class AnimatedViewHolder(val view: ViewGroup) {
    /** The long-video controls of a story item view (PropertyChangeHandler): the binding's root. */
    /** Its seek bar (the binding's content view) reports drags to the story item view's seek callbacks. */
    constructor(owner: app.peltedor.ui.StoryItemView, binding: app.ui.binding.ScreenLayoutBinding) : this(binding.rootView as ViewGroup) {
        (binding.contentView as android.widget.SeekBar).setOnSeekBarChangeListener(app.peltedor.ui.SeekBarListener(owner, this))
        this.binding = binding
        footerView = owner
    }

    var seeking: Boolean = false

    /** Whether the user is dragging the seek bar (SeekListener reads it so). */
    val isSeeking: Boolean get() = seeking

    /** The long-video controls' views (content view: the seek bar; tertiary view: the time label). */
    lateinit var binding: app.ui.binding.ScreenLayoutBinding

    /** The story item view whose footer these controls are. */
    lateinit var footerView: app.peltedor.ui.StoryItemView

    /** A played time as minutes and seconds ("1:05"). */
    fun formatTime(ms: Long): String = "%d:%02d".format(ms / 60_000, ms / 1000 % 60)
    var state: VisibilityState = VisibilityState.NotHiding

    /** Ends any running fade and leaves the controls at rest, shown or hidden. */
    fun finishAnimation() {
        view.animate().cancel()
        val show = state == VisibilityState.Showing || state == VisibilityState.NotHiding
        view.alpha = if (show) 1f else 0f
        if (show) VisibilityTask(this, 2).run() else { VisibilityTask(this, 1).run(); VisibilityTask(this, 0).run() }
    }

    /** Fades the controls in or out; while the user seeks they stay shown, and a fade already heading there is kept. */
    fun animateVisibility(show: Boolean) {
        if (!show && seeking) return
        if (show && (state == VisibilityState.Showing || state == VisibilityState.NotHiding)) return
        if (!show && (state == VisibilityState.Hiding || state == VisibilityState.NotShowing)) return
        view.animate().cancel()
        if (show) {
            state = VisibilityState.Showing
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(200L).withEndAction(VisibilityTask(this, 2))
        } else {
            state = VisibilityState.Hiding
            view.animate().alpha(0f).setDuration(200L).withEndAction {
                VisibilityTask(this, 1).run()
                VisibilityTask(this, 0).run()
            }
        }
    }
}
