package app.analytics

import android.view.View
import android.view.ViewGroup

/**
 * Sets the view's layout width in pixels (or MATCH_PARENT / WRAP_CONTENT), keeping its other layout parameters
 * (app.callbacks3 view holders, chart popups).
 */
fun View.setLayoutWidth(width: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.width = width
    layoutParams = params
}
