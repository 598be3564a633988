package app.analytics

import android.view.View

/** Sets the view's layout height in pixels (or WRAP_CONTENT / MATCH_PARENT) and lays it out again. */
fun View.setLayoutHeight(height: Int) {
    val params = layoutParams
    params.height = height
    layoutParams = params
}
