package app.tasks2

import peltedor.view.VerticalFeedRecyclerView

// VerticalFeedRecyclerView hands one to its gesture.SwipeGestureState: a swipe
// on the story layer list opens horizontal scrolling (the list's layout manager scrolls only while
// horizontalScrollActive is set; the list clears it when the scroll goes idle).
internal class ScrollEventHandler(private val recyclerView: VerticalFeedRecyclerView) : () -> Unit {
    override fun invoke() {
        recyclerView.horizontalScrollActive = true
    }
}
