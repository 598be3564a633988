package app.animation2

import androidx.transition.Transition
import app.badge.PlaceholderView

// Kind 1 (app.badge.PlaceholderView.detach): once the fade of a detached video
// view ends, its texture view is taken off and put back (PlaceholderView.recreateTextureView), so the next video
// gets a fresh surface.
internal class GoneTransitionListener(private val view: PlaceholderView, private val kind: Int) : Transition.TransitionListener {
    override fun onTransitionEnd(transition: Transition) {
        if (kind == 1) PlaceholderView.recreateTextureView(view)
    }

    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
