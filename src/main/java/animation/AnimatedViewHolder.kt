package animation

import android.view.View
import android.view.ViewGroup

// stories_sdk: written from callers (LevelProgressDrawable, SegmentedProgressDrawable, SeekBarListener,
// VisibilityTask): holds the long-video controls' root view, whether they are showing and whether
// the user is dragging the seek bar.
class AnimatedViewHolder(val view: ViewGroup) {
    var seeking: Boolean = false
    var showing: Boolean = true
        private set

    /** Ends any running fade and leaves the controls at their final alpha. */
    fun finishAnimation() {
        view.animate().cancel()
        view.alpha = if (showing) 1f else 0f
        view.visibility = if (showing) View.VISIBLE else View.GONE
    }

    /** Fades the controls in or out; while the user seeks they stay shown. */
    fun animateVisibility(show: Boolean) {
        if (!show && seeking) return
        showing = show
        view.animate().cancel()
        if (show) view.visibility = View.VISIBLE
        view.animate().alpha(if (show) 1f else 0f).setDuration(200L).withEndAction { finishAnimation() }
    }
}
