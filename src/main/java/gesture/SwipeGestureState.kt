package gesture

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.tasks2.ScrollEventHandler
import callbacks.ViewAttachCallback

// The story layer list's touch listener (peltedor.view.VerticalFeedRecyclerView.onAttachedToWindow sets both
// members). Every touch goes to attachCallback first; a move hands the swipe to scrollHandler. The touch itself is
// left to the RecyclerView.
internal class SwipeGestureState(val recyclerView: RecyclerView) : View.OnTouchListener {
    var attachCallback: ViewAttachCallback? = null
    var scrollHandler: ScrollEventHandler? = null

    init {
        // This replaces any touch listener already on the recycler and disables overscroll glow.
        recyclerView.setOnTouchListener(this)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        attachCallback?.invoke(event)
        if (event?.action == MotionEvent.ACTION_MOVE) scrollHandler?.invoke()
        return false
    }
}
