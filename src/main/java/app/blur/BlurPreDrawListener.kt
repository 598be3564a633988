/*
 * Runs the controller's blur on every pre-draw pass and returns true so the draw goes ahead.
 */
package app.blur

import android.view.ViewTreeObserver

class BlurPreDrawListener(
    private val controller: BlurController,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        controller.drawBlur()
        return true
    }
}
