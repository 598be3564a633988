/*
 * Lets a floating view be dragged within its parent. The gesture state lives in Ref.FloatRef
 * holders that persist between touch events. A down event records the touch offset and the start
 * point. A move either clamps the view inside the margins or, past a side edge, hands off to
 * hideListener. An up event either counts as a click on clickTarget or snaps the view to the
 * nearer side.
 */
package app.ai.prompt

import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import app.fenmetix.question.DragMargins

class DragTouchListener(
    private val margins: DragMargins?,
    private val widgetDx: Ref.FloatRef,
    private val widgetDy: Ref.FloatRef,
    private val widgetInitialX: Ref.FloatRef,
    private val widgetInitialY: Ref.FloatRef,
    private val hideListener: (Float) -> Unit,
    private val onMove: ((View) -> Unit)?,
    private val clickTarget: View,
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val parent = view.parent as View
        val parentHeight = parent.height
        val parentWidth = parent.width
        val leftMargin = margins?.left ?: 0f
        val topMargin = margins?.top ?: 0f
        val rightMargin = margins?.right ?: 0f
        val bottomMargin = margins?.bottom ?: 0f
        // Keeps the whole view plus its margin inside the parent; for example, parent width 1080,
        // view width 160 and right margin 20 give maxX 900. If the parent is so small that maxX
        // falls below leftMargin, coerceIn below throws.
        val maxX = parentWidth - view.width - rightMargin
        val midX = (parentWidth / 2).toFloat()
        val maxY = parentHeight - view.height - bottomMargin
        // Only down, move and up are consumed; any other action, including cancel, returns false
        // with no snap.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stores the offset between the view's position and the raw screen touch, so the
                // view keeps its grip point instead of jumping under the finger.
                widgetDx.element = view.x - event.rawX
                widgetDy.element = view.y - event.rawY
                widgetInitialX.element = view.x
                widgetInitialY.element = view.y
            }
            MotionEvent.ACTION_MOVE -> {
                val newX = event.rawX + widgetDx.element
                val newY = event.rawY + widgetDy.element
                // Dragging more than 100px past either side edge hides the widget.
                if (newX < -100f || newX > maxX + 100) {
                    val parentView = view.parent as View
                    // The view itself is not moved here. The listener gets the x at which the view
                    // would sit fully off screen: -160 for a 160px view on the left, or the parent
                    // width on the right.
                    val offScreenTarget = if (newX < 0f) -view.width.toFloat() else parentView.width.toFloat()
                    hideListener.invoke(offScreenTarget)
                } else {
                    view.x = newX.coerceIn(leftMargin, maxX)
                    view.y = newY.coerceIn(topMargin, maxY)
                    onMove?.invoke(view)
                }
            }
            MotionEvent.ACTION_UP -> {
                // A release within 16px of the start position counts as a click; otherwise snap to the nearer side.
                if (abs(view.x - widgetInitialX.element) <= 16f && abs(view.y - widgetInitialY.element) <= 16f) {
                    clickTarget.performClick()
                } else {
                    // Compares the raw screen x with half the parent width (integer halving: 1081
                    // gives 540), then animates for 300 ms with overshoot. The kind 0 frame
                    // listener keeps onMove in step, and setListener(null) clears any listener
                    // left on this view's animator.
                    val targetX = if (event.rawX >= midX) maxX else leftMargin
                    view.animate().x(targetX).setDuration(300L).setInterpolator(OvershootInterpolator()).setUpdateListener(AnimationUpdateListener(0, onMove, view)).setListener(null).start()
                }
            }
            else -> return false
        }
        return true
    }
}
