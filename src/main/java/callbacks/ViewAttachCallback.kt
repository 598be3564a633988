package callbacks

import android.view.MotionEvent
import peltedor.view.VerticalFeedRecyclerView

// VerticalFeedRecyclerView hands ViewAttachCallback(this, 2) to its gesture.SwipeGestureState, which gives it every
// touch: kind 2 passes a touch on the story layer list to the list's onUserTouchEvent.
internal class ViewAttachCallback(private val target: Any, private val kind: Int) : (MotionEvent?) -> Unit {
    override fun invoke(event: MotionEvent?) {
        when (kind) {
            2 -> (target as VerticalFeedRecyclerView).onUserTouchEvent(event)
            else -> throw IllegalArgumentException("ViewAttachCallback kind $kind waits with its caller")
        }
    }
}
