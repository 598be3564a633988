package app.tracking

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import kotlin.properties.Delegates

// Whether the feed view is on screen (STRVerticalFeedView: a check 2 s after it is attached, cleared when it is
// detached; window focus while no story plays). It is visible when it is shown,
// part of it lies inside the window and the window has focus.
// FeedFactoryLambda kind 0 makes it (as app.tracking.PeltedorViewModel) with no view:
// its kind 3 is the on-screen test, and FeedSetupLambda kind 4 (the feed's refresh) the action run on coming on screen.
internal class VisibilityChecker(private val view: View? = null, @Suppress("UNUSED_PARAMETER") context: Context? = null) {
    val handler = Handler(Looper.getMainLooper())

    /** Whether the view is on screen (returns a Boolean); without one the view's own visible rect decides. */
    var visibilityCheck: (() -> Any)? = null

    /** Runs when the view comes on screen (not when it stays there). */
    var action: (() -> Any?)? = null

    var isVisible by Delegates.observable(false) { _, old, new -> if (!old && new) action?.invoke() }
    private var hasWindowFocus = true

    /** Looks at the view again. */
    val visibilityRunnable: Lazy<Runnable> = lazy { Runnable { check() } }

    fun updateWindowFocus(hasWindowFocus: Boolean) {
        this.hasWindowFocus = hasWindowFocus
        check()
    }

    private fun check() {
        isVisible = hasWindowFocus && (visibilityCheck?.invoke() as Boolean?
            ?: view?.let { it.isAttachedToWindow && it.isShown && it.getGlobalVisibleRect(Rect()) } ?: false)
    }
}
