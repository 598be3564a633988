package app.analytics

import android.view.View

/**
 * Written from its callers (nft_discover_ai s22: discover.details.DiscoverDetailsCallback kind 1 places the
 * copied-to-clipboard tooltip by it): the view's top edge on the screen, in pixels.
 */
fun View.getViewScreenY(): Float {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return location[1].toFloat()
}
