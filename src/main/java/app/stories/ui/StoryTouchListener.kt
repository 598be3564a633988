/*
 * Feeds every touch to a gesture detector bound to host; returning true keeps later events of the
 * gesture coming.
 */
package app.stories.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class StoryTouchListener(val host: StoryLayer) : View.OnTouchListener {
    val detector =
        GestureDetector(host.context, SwipeGestureListener(this))

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        detector.onTouchEvent(event)
        return true
    }
}
