package app.stories.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Runs [onEnd] once the animation it listens to ends or is cancelled (the tooltip,
 * [app.ui.misc.ReceiveTooltip], forgets its view then).
 */
class ToastAnimatorListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    private var done = false

    override fun onAnimationEnd(animation: Animator) {
        if (done) return
        done = true
        onEnd()
    }

    override fun onAnimationCancel(animation: Animator) {
        onAnimationEnd(animation)
    }
}
