package app.peltedor.listeners

import app.peltedor.ui4.GestureType
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.analytics.PeltedorEvent
import peltedor.ParentRef
import peltedor.SwipeDirection

// The rest of StoryEventAdapter: branch 2 (a layer's horizontal swipes through peltedor.ParentRef and its
// peltedor.SwipeDirection, both in no file; nothing built constructs branch 2). Branch 1 (the vertical feed's
// events) is in StoryEventAdapter.kt. Move branch 2 back when those compile, then delete this file.
internal class StoryEventAdapter(
    private val receiver: Any,
    private val branch: Int
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (branch) {
        2 -> {
            val origin = p1 as SwipeDirection
            val initial = p2 as Pair<Float, Float>
            val last = p3 as Pair<Float, Float>
            val deltaY = (p4 as Number).toFloat()
            val owner = receiver as ParentRef
            // Only the horizontal swipe gestures are forwarded here
            when (origin.ordinal) {
                // Ordinals 2 and 3 depend on the declaration order of SwipeDirection; reordering
                // that enum changes which swipes reach the host.
                2, 3 -> owner.host.onSwipeHorizontal()
            }
            Unit
        }
        else -> Unit
    }
}
