package extensions

import android.view.View
import android.view.ViewTreeObserver

/** Runs [action] once, after the next layout pass of this view (the safety-score list rebinds its rows then). */
fun View.onGlobalLayout(action: () -> Any?) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}
