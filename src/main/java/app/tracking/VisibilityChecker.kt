package app.tracking

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View

// stories_sdk: written from its caller (STRVerticalFeedView: a check 2 s after it is attached, cleared when it is
// detached; window focus while no story plays): whether the feed view is on screen. It is visible when it is shown,
// part of it lies inside the window and the window has focus.
internal class VisibilityChecker(private val view: View, @Suppress("UNUSED_PARAMETER") context: Context) {
    val handler = Handler(Looper.getMainLooper())
    var isVisible = false
    private var hasWindowFocus = true

    /** Looks at the view again. */
    val visibilityRunnable: Lazy<Runnable> = lazy { Runnable { check() } }

    fun updateWindowFocus(hasWindowFocus: Boolean) {
        this.hasWindowFocus = hasWindowFocus
        check()
    }

    private fun check() {
        isVisible = hasWindowFocus && view.isAttachedToWindow && view.isShown && view.getGlobalVisibleRect(Rect())
    }
}
