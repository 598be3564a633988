/*
 * Drives touch gestures, page changes and story durations for a PeltedorVerticalFeedView2. Mode 0
 * classifies raw MotionEvents using the owner's detector. The detector's startPoint, gesture and
 * lastGesture fields carry state from one event to the next. Its pressHandler and clickHandler
 * hold delayed LongPressTask posts. In order: DOWN records the start and posts a press task. MOVE
 * cancels that task once the finger travels more than 30 px and fixes one swipe direction. UP
 * reports a click, double click or swipe end and clears the state. Mode 1 moves to a new page. The
 * remaining mode sets the current page's duration and starts the story.
 */
package app.brinonex

import android.util.Log
import android.view.MotionEvent
import app.peltedor.ui4.GestureType
import peltedor.LongPressTask
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

// index 0 handles touch events, 1 page index changes, any other value story durations
internal class FeedTouchLambda(
    public val owner: PeltedorVerticalFeedView2,
    public val index: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (this.index) {
            0 -> {
                val ev: MotionEvent? = p1 as MotionEvent?

                val view = owner.actionManager
                val width = owner.width
                val height = owner.height

                // With no detector attached, touch events are dropped without effect.
                view.detector?.let { detector ->
                    Log.d("TAG", "${ev?.action}" + "onTouchEvent: " )

                    if (ev != null) {
                        when (ev.action) {
                            MotionEvent.ACTION_UP -> {
                                // Lifting before 200 ms removes the press task posted on DOWN, so
                                // it never runs.
                                detector.pressHandler.value.removeCallbacksAndMessages(null)
                                // UP does nothing unless a DOWN or MOVE recorded a start point.
                                detector.startPoint?.let { downPoint ->
                                    if (detector.gesture == null) {
                                        // Clearing first keeps at most one 350 ms click task
                                        // pending, even after rapid taps.
                                        detector.clickHandler.value.removeCallbacksAndMessages(null)
                                        detector.clickHandler.value.postDelayed(
                                            LongPressTask(
                                                0,
                                                detector
                                            ), 350L
                                        )

                                        // A tap counts as a double click when the previous
                                        // finished touch ended as Click or DoubleClick, so a third
                                        // tap in a row also reports a double click.
                                        if (detector.lastGesture == GestureType.Click || detector.lastGesture == GestureType.DoubleClick) {
                                            detector.onDoubleClick?.invoke(downPoint)
                                            detector.gesture = GestureType.DoubleClick
                                        } else {
                                            detector.onClick?.invoke(downPoint)
                                            detector.gesture = GestureType.Click
                                        }
                                    } else if (detector.gesture == GestureType.SwipeDown) {
                                        detector.onSwipe?.invoke(
                                            detector.gesture!!,
                                            downPoint,
                                            Pair(ev.rawX, ev.rawY),
                                            Float.NaN
                                        )
                                    } else {
                                        detector.onSwipeEnd?.invoke()
                                    }

                                    // The outcome is kept in lastGesture for the next tap's
                                    // double-click check, and the rest is reset so the next touch
                                    // starts fresh.
                                    detector.lastGesture = detector.gesture
                                    detector.gesture = null
                                    detector.startPoint = null
                                }
                            }

                            MotionEvent.ACTION_DOWN -> {
                                // Raw screen coordinates keep the start and later points
                                // comparable even if the view itself moves during the gesture.
                                detector.startPoint = Pair(ev.rawX, ev.rawY)
                                // This press task only runs if neither UP nor a move past 30 px
                                // cancels it within 200 ms.
                                detector.pressHandler.value.postDelayed(LongPressTask(1, detector), 200L)
                            }

                            MotionEvent.ACTION_MOVE -> {
                                // A MOVE with no recorded DOWN starts measuring from its own
                                // position instead.
                                if (detector.startPoint == null) {
                                    detector.startPoint = Pair(ev.rawX, ev.rawY)
                                }

                                detector.startPoint?.let { downPoint ->
                                    val eventPoint = Pair(ev.rawX, ev.rawY)
                                    // Straight-line distance from the start; for example, start
                                    // (100,100) to (118,124) gives sqrt(324+576) = 30, which is
                                    // not yet over the threshold.
                                    val distance = sqrt(
                                        (eventPoint.first - downPoint.first).pow(2) +
                                            (eventPoint.second - downPoint.second).pow(2)
                                    )

                                    // Once SwipeDown is locked in, each move below the start point
                                    // reports progress, and moves back above it are not reported.
                                    if (detector.gesture == GestureType.SwipeDown && eventPoint.second > downPoint.second) {
                                        detector.onSwipe?.invoke(
                                            detector.gesture!!,
                                            downPoint,
                                            eventPoint,
                                            distance
                                        )
                                    }

                                    // Only the first move past 30 px classifies the touch; the
                                    // direction then stays fixed until UP or CANCEL.
                                    if (detector.gesture == null && distance > 30) {
                                        detector.pressHandler.value.removeCallbacksAndMessages(null)

                                        // The absolute atan2 angle lies between 0 and 180, with 0
                                        // pointing right, 180 left and 90 straight up or down; for
                                        // example, dx -40 and dy 10 give about 165.96, which
                                        // truncates to 165 and counts as a left swipe.
                                        val degree =
                                            abs(Math.toDegrees(atan2(eventPoint.second - downPoint.second, eventPoint.first - downPoint.first).toDouble())).toInt()

                                        // After truncation, 0 to 45 and 135 to 180 count as
                                        // horizontal and 46 to 134 as vertical.
                                        if (degree in 0..45 || degree in 135..180) {
                                            if (eventPoint.first > downPoint.first) {
                                                detector.gesture = GestureType.SwipeRight

                                                detector.onSwipe?.invoke(
                                                    detector.gesture!!,
                                                    downPoint,
                                                    eventPoint,
                                                    distance
                                                )
                                            } else if (eventPoint.first < downPoint.first) {
                                                detector.gesture = GestureType.SwipeLeft

                                                detector.onSwipe?.invoke(
                                                    detector.gesture!!,
                                                    downPoint,
                                                    eventPoint,
                                                    distance
                                                )
                                            }
                                        } else {
                                            // Screen y grows downward, so a larger y than the
                                            // start is a downward swipe.
                                            if (eventPoint.second > downPoint.second) {
                                                detector.gesture = GestureType.SwipeDown

                                                detector.onSwipe?.invoke(
                                                    detector.gesture!!,
                                                    downPoint,
                                                    eventPoint,
                                                    distance
                                                )
                                            } else if (eventPoint.second < downPoint.second) {
                                                detector.gesture = GestureType.SwipeUp

                                                detector.onSwipe?.invoke(
                                                    detector.gesture!!,
                                                    downPoint,
                                                    eventPoint,
                                                    distance
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                            // A cancelled touch ends any swipe and clears state, but it leaves
                            // lastGesture unchanged.
                            MotionEvent.ACTION_CANCEL -> {
                                detector.onSwipeEnd?.invoke()
                                detector.pressHandler.value.removeCallbacksAndMessages(null)
                                detector.gesture = null
                                detector.startPoint = null
                            }
                        }
                    }
                }
            }

            1 -> {
                // The order matters: the owner is reset before the new index is set, and the item
                // at that index is loaded last.
                val idx = p1 as Number
                owner.reset()
                owner.updateCurrentIndex(idx.toInt())
                owner.loadCurrentItem()
            }

            else -> {
                // A null value clears the current page's duration instead of leaving the old one.
                val it = p1 as Int?
                val page = owner.peltedorItemOf()
                if (page != null) {
                    page.duration = it?.toLong()
                }

                // The story is started even when there is no current page to update.
                owner.startStory()
            }
        }
    }
}
