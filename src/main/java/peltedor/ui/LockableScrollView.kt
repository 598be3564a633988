/*
 * A ScrollView that only intercepts touches or accepts ACTION_DOWN while scrollable is true.
 */
package peltedor.ui

import android.content.Context
import android.view.MotionEvent
import android.widget.ScrollView

internal class LockableScrollView(context: Context) : ScrollView(context) {

    var scrollable: Boolean = false

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return scrollable && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            // Refusing the down event while locked keeps this view from claiming the gesture.
            MotionEvent.ACTION_DOWN -> scrollable && super.onTouchEvent(ev)
            else -> super.onTouchEvent(ev)
        }
    }
}
