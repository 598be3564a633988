package app.brinonex

import android.view.View
import app.peltedor.VisibilityState

// A feed page part that PeltedorVerticalFeedView2 fades in and out (its footer and
// play icon: visibilityState, fadeIn, fadeOut): the fade and the state it leaves. The fades start with
// TaskRunner kind 19 (shown, its view visible) and ActionTask kind 22 (hidden), whose holders
// (brinonex.StoryVisibilityHolder, app.brinonex.FeedItemHolder, in no file) are this part.
open class OverlayPart {
    var visibilityState: VisibilityState = VisibilityState.SHOW

    fun fadeIn(view: View) {
        view.animate().cancel()
        view.animate().alpha(1f).setDuration(200L).withStartAction(app.runtime.dispatch.TaskRunner(19, this, view))
    }

    fun fadeOut(view: View) {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(200L).withStartAction(app.tasks3.ActionTask(this, 22))
            .withEndAction { view.visibility = View.GONE }
    }
}
