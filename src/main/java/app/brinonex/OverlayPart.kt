package app.brinonex

import android.view.View
import app.peltedor.VisibilityState

// stories_sdk: written for the feed page's parts that PeltedorVerticalFeedView2 fades in and out (its footer and
// play icon: visibilityState, fadeIn, fadeOut): the fade and the state it leaves.
open class OverlayPart {
    var visibilityState: VisibilityState = VisibilityState.SHOW

    fun fadeIn(view: View) {
        visibilityState = VisibilityState.SHOW
        view.animate().cancel()
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(200L)
    }

    fun fadeOut(view: View) {
        visibilityState = VisibilityState.HIDE
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(200L).withEndAction { view.visibility = View.GONE }
    }
}
