package app.peltedor.listeners

import app.peltedor.ui4.GestureType
import app.peltedor.ui4.TapHandler
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView

/**
 * One function object serves several call sites; branch picks how the four arguments are cast and
 * where they go, so a branch must match the receiver type it casts to.
 *
 * Branch 1 is the vertical feed's events; branch 2 (a layer's horizontal swipes) waits in StoryEventAdapter.2.kt
 * until the layer's peltedor.ParentRef and peltedor.SwipeDirection compile.
 */
internal class StoryEventAdapter(
    private val receiver: Any,
    private val branch: Int
) : (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * Every branch returns Unit, so callers get no other result.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (branch) {
        0 -> {
            val event = p1 as PeltedorEvent
            val group = p2 as StoryGroup?
            val story = p3 as Story?
            val component = p4 as StoryComponent?
            // R8's `b` on the view is its listener.
            (receiver as PeltedorView).peltedorListener?.peltedorEvent(receiver, event, group, story, component)
            Unit
        }
        1 -> {
            (receiver as STRVerticalFeedView).onVerticalFeedEvent(p1 as PeltedorEvent, p2 as StoryGroup?, p3 as Story?, p4 as StoryComponent?)
            Unit
        }
        else -> {
            val origin = p1 as GestureType
            val initial = p2 as Pair<Float, Float>
            val last = p3 as Pair<Float, Float>
            val deltaY = (p4 as Number).toFloat()
            val owner = (receiver as TapHandler).owner
            // These ordinals depend on the declaration order of GestureType, so reordering it
            // reroutes gestures.
            when (origin.ordinal) {
                2, 3 -> owner.onSwipeHorizontal()
                4 -> owner.onSwipeUp(initial)
                5 -> {
                    // A NaN value marks the end of the downward swipe
                    if (deltaY.isNaN()) {
                        // The drag ends as complete only past 350 units downward; with initial y
                        // 100 and last y 460 it completes, with last y 440 it cancels.
                        if (last.second - initial.second > 350f) owner.onSwipeDownComplete()
                        else owner.onSwipeDownCancel()
                    } else {
                        // While dragging, the signed vertical distance is passed on, so an upward
                        // drag gives a negative value.
                        owner.onSwipeDownMove(last.second - initial.second)
                    }
                }
            }
            Unit
        }
    }
}
