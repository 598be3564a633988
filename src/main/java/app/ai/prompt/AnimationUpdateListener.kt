/*
 * Forwards each frame of a ValueAnimator to one of two behaviours chosen by kind: kind 0 calls a
 * nullable view callback with a fixed view, and kind 1 steps an AnimatedStatusView. Any other kind
 * ignores frames.
 */
package app.ai.prompt

import android.animation.ValueAnimator
import android.view.View
import app.core.ActionPortfolioViewModel as TaggedHandler
import status.AnimatedStatusView

/**
 * Animation frame listener shared by three uses, selected by kind; target and argument are cast
 * per kind. The third use (material's AppBarLayout lift-on-scroll elevation) waits in
 * AnimationUpdateListener.2.kt.
 */
class AnimationUpdateListener(private val kind: Int, private val target: Any?, private val argument: Any?) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            // DragTouchListener's snap animation uses this so that onMove tracks the view on every
            // frame; a null callback is skipped.
            0 -> {
                val listener = target as ((View) -> Unit)?
                if (listener != null) {
                    val movedView = argument as View
                    listener.invoke(movedView)
                }
            }
            1 -> {
                val statusView = target as AnimatedStatusView
                val handler = argument as TaggedHandler
                // While value holds, each frame copies the animator's value, which must be a
                // Float, into floatProgress and lowers progress by one. For example, progress 2.0
                // goes to 1.0, 0.0 and then -1.0, and the next frame clears animating. Once value
                // is false, the handler cancels the animation instead.
                if (statusView.value) {
                    statusView.floatProgress = animator.animatedValue as Float
                    if (statusView.progress >= 0.0f) {
                        statusView.progress = statusView.progress - 1.0f
                    } else {
                        statusView.animating = false
                    }
                    statusView.invalidate()
                } else {
                    handler.cancelAnimation()
                }
            }
        }
    }
}
