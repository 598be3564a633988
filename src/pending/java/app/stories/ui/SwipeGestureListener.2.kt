// The rest of app.stories.ui.SwipeGestureListener: kind 1 (double tap, app.mapping.AppHelper, a pending file of
// library code). It goes back into SwipeGestureListener.kt once AppHelper is in the build; kinds 0, 2 and 3 (with
// the SwipeListener constructor) are there.

package app.stories.ui

import android.view.GestureDetector
import android.view.MotionEvent
import app.mapping.AppHelper
import app.tracking.PeltedorEventType
import kotlin.math.abs

/**
 * kind picks the behaviour and what target is cast to: 0 StoryTouchListener, 1 AppHelper, 2
 * HtmlWriter, 3 SwipeListener. If target does not match its kind, the cast throws
 * ClassCastException.
 */
class SwipeGestureListener(val target: Any, val kind: Int) :
    GestureDetector.SimpleOnGestureListener() {

    constructor(target: StoryTouchListener) : this(target, 0)

    override fun onDoubleTap(e: MotionEvent?): Boolean =
        when (kind) {
            1 -> {
                // The tap position is read, but nothing is passed on to the target.
                e?.x
                target as AppHelper
                e?.y
                true
            }
            else -> super.onDoubleTap(e)
        }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return when (kind) {
            0 -> {
                if (e1 != null && e2 != null) {
                    val yChange = e2.y - e1.y
                    val xChange = e2.x - e1.x
                    val swipedToUp = yChange < 0
                    // Only a mostly vertical move of more than 30 px counts, and only an upward
                    // one acts. For example, x +10 and y -40 is a swipe up. The fling is reported
                    // as handled either way.
                    if (abs(xChange) < abs(yChange) && abs(yChange) > 30f) {
                        if (swipedToUp) {
                            with(target as StoryTouchListener) {
                                host.onUserReaction.invoke(
                                    PeltedorEventType.SwipeActionClicked,
                                    host.peltedorLayerItem,
                                    null,
                                    null,
                                    null
                                )
                                host.dispatchLayerClickDefault(host.peltedorLayerItem)
                            }
                        }
                    }
                }
                true
            }
            else -> super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    /**
     * Fires only once a double tap is ruled out. Kind 0 treats a tap the same as an upward swipe.
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean =
        when (kind) {
            0 -> {
                with(target as StoryTouchListener) {
                    host.onUserReaction.invoke(
                        PeltedorEventType.SwipeActionClicked,
                        host.peltedorLayerItem,
                        null,
                        null,
                        null
                    )
                    host.dispatchLayerClickDefault(host.peltedorLayerItem)
                }
                super.onSingleTapConfirmed(e)
            }
            else -> super.onSingleTapConfirmed(e)
        }

    private companion object {
        // Minimum distance and velocity for a fling to count as a swipe.
        const val SwipeThreshold = 50f
        /**
         * In pixels per second, as GestureDetector reports velocity.
         */
        const val SwipeVelocityThreshold = 100f
    }
}
