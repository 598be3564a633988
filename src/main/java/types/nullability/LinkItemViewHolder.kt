package types.nullability

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A list's long press (app.ui.chart.GestureTouchListener). The detector marks a long press unless a child took
 * over the touches (disallowIntercept); the touch listener runs [onLongPress] when the finger lifts.
 */
class LinkItemViewHolder(context: Context, val onLongPress: () -> Unit) {
    var pressed = false
    var disallowIntercept = false

    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            if (!disallowIntercept) pressed = true
        }
    })
}
