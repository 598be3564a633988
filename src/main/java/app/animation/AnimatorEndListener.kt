package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import peltedor.verticalfeed.ui.PeltedorVerticalFeedDialog

// FeedCallbackAction kind 3 fades the vertical feed's swipe hint out and
// hands over with kind 7: kind 7 takes the faded hint view out of the dialog once the fade ends.
internal class AnimatorEndListener(private val target: Any, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            7 -> {
                val hint = (target as PeltedorVerticalFeedDialog).getLoadingView()
                (hint.parent as? ViewGroup)?.removeView(hint)
            }
        }
    }
}
