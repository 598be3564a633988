/*
 * Passes every RecyclerView touch to the holder's gesture detector. On ACTION_UP or ACTION_CANCEL
 * it clears the holder's pressed flag; if the flag was set, it runs onLongPress and intercepts the
 * event.
 */
package app.ui.chart

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import types.nullability.LinkItemViewHolder

class GestureTouchListener(private val listener: LinkItemViewHolder) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        listener.gestureDetector.onTouchEvent(e)

        return if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
            val isLongClickPressed = listener.pressed
            listener.pressed = false
            if (isLongClickPressed) listener.onLongPress.invoke()
            isLongClickPressed
        } else {
            false
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Only true is recorded; a later false leaves disallowIntercept set.
        if (disallowIntercept) {
            listener.disallowIntercept = true
        }
    }
}
