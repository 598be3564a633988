/*
 * Hides the soft keyboard when a touch lands away from text input, and records the window's
 * visible display frame. Each intercepted touch is hit-tested by findTouchedView. Unless the
 * result is an EditText or CSSearchView, a keyboard hide is posted. onMeasure refreshes the frame
 * that rect exposes.
 */
package com.fenmetix.crypto.base

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.search_bar.CSSearchView
import android.app.Activity
import android.content.ContextWrapper
import app.analytics.dpToPixels
import kotlin.math.roundToInt

class KeyboardStateConstraintLayout : ConstraintLayout {

    /**
     * Returns the same Rect instance that onMeasure fills, not a copy, so a held reference sees
     * later refreshes.
     */
    val rect: Rect
        get() = visibleFrame
    private val visibleFrame = Rect()

    companion object {
        const val initialValue = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Only the first nested view group is searched; a hit on a plain child yields that child.
    fun findTouchedView(view: View, ev: MotionEvent): View? {
        // Coordinates are rounded (10.6 becomes 11) and compared with child edges using strict
        // inequalities, so a point exactly on an edge is not a hit.
        val x = ev.x.roundToInt()
        val y = ev.y.roundToInt()

        val viewGroup = view is ViewGroup
        val childrenCount = if (viewGroup) view.childCount else 0

        for (i in 0 until childrenCount) {
            val subChild = (view as ViewGroup).getChildAt(i)
            if (subChild is CSSearchView) {
                return if (x > subChild.left && x < subChild.right && y > subChild.top && y < subChild.bottom) subChild else findTouchedView(subChild, ev)
            } else if (subChild is ViewGroup)
                return findTouchedView(subChild, ev)
            else if (x > subChild.left && x < subChild.right && y > subChild.top && y < subChild.bottom)
                return subChild
        }
        // A view with no children, whether a leaf or an empty group, returns itself. A group whose
        // children were all missed returns null, which onInterceptTouchEvent treats as a non-text
        // target.
        return if (childrenCount == 0) view else null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val focusedView = findTouchedView(this, ev)
        if (focusedView !is EditText && focusedView !is CSSearchView) {
            // This is posted for every intercepted event, not only the first touch. The hide runs
            // 100 ms later on the main looper and reads windowToken at that moment.
            Handler(Looper.getMainLooper()).postDelayed({
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(windowToken, 0)
            }, 100)
        }

        // Defers to ConstraintLayout, so the keyboard check never changes whether the touch is
        // intercepted.
        return super.onInterceptTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The visible frame is refreshed, but the measured values do not change the measurement
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Unwraps ContextWrapper layers until an Activity is found; first() throws if the chain
        // contains none.
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().first().apply {
            window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
            val newDisplayHeight = visibleFrame.top
            val displayHeight = resources.displayMetrics.heightPixels
            context.dpToPixels(200)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
