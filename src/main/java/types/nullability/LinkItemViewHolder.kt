package types.nullability

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Missing from the first commit; written from its caller (app.ui.chart.GestureTouchListener): a list's long press.
 * The detector marks a long press unless a child took over the touches (disallowIntercept); the touch listener
 * runs [onLongPress] when the finger lifts.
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
