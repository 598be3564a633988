/*
 * Turns GestureDetector callbacks into actions chosen by kind. Kind 0, made from a
 * StoryTouchListener, treats an upward fling or a confirmed single tap as a swipe-action click on
 * the host layer. Kind 3, made from a SwipeListener, claims the down event, sorts flings by
 * dominant axis into four swipe callbacks and forwards taps as clicks. Kind 2 handles long
 * presses; other kinds keep the defaults.
 */
package app.stories.ui

import android.view.GestureDetector
import android.view.MotionEvent
import app.tracking.PeltedorEventType
import swipe.SwipeListener
import types.nullability.HtmlWriter
import kotlin.math.abs

/**
 * kind picks the behaviour and what target is cast to: 0 StoryTouchListener, 1 AppHelper, 2
 * HtmlWriter, 3 SwipeListener. If target does not match its kind, the cast throws
 * ClassCastException.
 */
// Kind 0 (a story's swipe-up layer, app.stories.ui.StoryLayer) is in the build, and kind 3 (the
// portfolio SwipeView's four-way swipes), and kind 2 (long press, compile-only: nothing constructs it); kind 1
// (double tap on an app.mapping.AppHelper, a pending file) waits in SwipeGestureListener.2.kt.
class SwipeGestureListener(val target: Any, val kind: Int) :
    GestureDetector.SimpleOnGestureListener() {

    constructor(target: StoryTouchListener) : this(target, 0)

    constructor(target: SwipeListener) : this(target, 3)

    /**
     * Only kind 3 returns true here, which makes the detector's onTouchEvent report the down event
     * as handled; other kinds keep the default false.
     */
    override fun onDown(e: MotionEvent?): Boolean = when (kind) {
        3 -> true
        else -> super.onDown(e)
    }

    override fun onLongPress(e: MotionEvent?) {
        when (kind) {
            2 -> {
                with(target as HtmlWriter) {
                    // A set skipNextLongPress swallows exactly one long press and clears itself;
                    // otherwise longPressed is raised before the onLongPress callback runs.
                    if (skipNextLongPress) {
                        skipNextLongPress = false
                    } else {
                        longPressed = true
                        onLongPress.invoke()
                    }
                }
            }
            else -> super.onLongPress(e)
        }
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return when (kind) {
            0 -> {
                // Without both events nothing happens, yet true is still returned.
                if (e1 != null && e2 != null) {
                    val yChange = e2.y - e1.y
                    val xChange = e2.x - e1.x
                    val swipedToUp = yChange < 0
                    // Only a mostly vertical move longer than 30 counts, and velocity is ignored.
                    // Example: start (100, 400), end (120, 300) gives xChange 20, yChange -100, so
                    // it passes; y grows downward, so a negative yChange is upward.
                    if (abs(xChange) < abs(yChange) && abs(yChange) > 30f) {
                        if (swipedToUp) {
                            with(target as StoryTouchListener) {
                                // The reaction is reported before the default layer click is
                                // dispatched.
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
            3 -> {
                // Any exception thrown by the swipe callbacks is printed, and the fling ends as
                // unhandled.
                try {
                    e1?.let { eStart ->
                        e2?.let { eFinal ->
                            val yChange = eFinal.y - eStart.y
                            val xChange = eFinal.x - eStart.x
                            // Equal distances fall to the vertical branch. Example: xChange -80,
                            // yChange 10, velocityX -250 clears both thresholds (80 > 50, 250 >
                            // 100) and calls onSwipeLeft; xChange -40 would fall short and return
                            // false.
                            if (abs(xChange) > abs(yChange)) {
                                if (abs(xChange) > SwipeThreshold &&
                                    abs(velocityX) > SwipeVelocityThreshold
                                ) {
                                    if (xChange > 0) {
                                        (target as SwipeListener).onSwipeRight()
                                    } else {
                                        (target as SwipeListener).onSwipeLeft()
                                    }
                                    // Because let is inline, this returns from onFling itself;
                                    // without it, control would reach the false below.
                                    return true
                                }
                            } else {
                                if (abs(yChange) > SwipeThreshold &&
                                    abs(velocityY) > SwipeVelocityThreshold
                                ) {
                                    // A positive yChange means the finger moved down the screen,
                                    // hence onSwipeBottom.
                                    if (yChange > 0) {
                                        (target as SwipeListener).onSwipeBottom()
                                    } else {
                                        (target as SwipeListener).onSwipeTop()
                                    }
                                    return true
                                }
                            }
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                false
            }
            else -> super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    /**
     * GestureDetector calls this only after the double-tap timeout passes without a second tap, so
     * double taps never trigger these actions.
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
            3 -> {
                (target as SwipeListener).onSwipeClicked()
                super.onSingleTapConfirmed(e)
            }
            else -> super.onSingleTapConfirmed(e)
        }

    private companion object {
        // Minimum distance and velocity for a fling to count as a swipe.
        const val SwipeThreshold = 50f
        const val SwipeVelocityThreshold = 100f
    }
}
