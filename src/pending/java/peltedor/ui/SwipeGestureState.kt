/*
 * Routes touches on a RecyclerView to a swappable state object: move events go to onSwipeTouch and
 * up or cancel events to onTouchReleased, each returning whether the event was consumed. The state
 * starts as idleState and is replaced through setState, which hands the new state the previous
 * one.
 */
package peltedor.ui

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import callback.ViewAttachCallback
import app.dispatch9.TaggedDelegate
import app.fenmetix.util.MultiCallbackAdapter

internal class SwipeGestureState(
    val recyclerView: RecyclerView
) : View.OnTouchListener {

    val scrollHandler = IncludedLayoutBinding(this)

    val stateHolder = MultiCallbackAdapter().also { it.owner = this }

    val idleState = TaggedDelegate(this)

    var currentState: DorleLorViewModel = idleState

    var touchCallback: ViewAttachCallback? = null
    var initialX: Float? = null
    var gestureListener: SwipeListener? = null

    var threshold: Float = 0f

    init {
        // Construction installs this object as the recycler's touch listener and turns off
        // over-scroll effects.
        recyclerView.setOnTouchListener(this)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    fun setState(state: DorleLorViewModel) {
        val previous = currentState

        // The state is switched before onStateChanged runs, so the new state is already current
        // during that callback.
        currentState = state

        state.onStateChanged(previous)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // The callback runs before the null check, so it also receives null events.
        touchCallback?.invoke(event)

        if (event == null) {
            return false
        }

        return when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                currentState.onSwipeTouch(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                currentState.onTouchReleased(event)
            }
            else -> false
        }
    }
}
