package util

import android.view.View

/** View visibility helpers of the coin details screen. */
object ResourceDimensionUtils {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
