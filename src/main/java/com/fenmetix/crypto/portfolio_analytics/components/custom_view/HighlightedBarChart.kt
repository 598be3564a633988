/*
 * An MPAndroidChart BarChart that draws with BarHighlightRenderer and lets code highlight a bar
 * without notifying the listener. Its touch handling keeps the gesture away from a scrolling
 * parent. On release or cancel it clears the highlight and does notify the listener.
 */
package com.fenmetix.crypto.portfolio_analytics.components.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.analytics.chart.BarHighlightRenderer
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.highlight.Highlight

class HighlightedBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : BarChart(context, attrs, 0) {

    init {
        renderer = BarHighlightRenderer(context, this, mAnimator, viewPortHandler)
    }

    /** Highlights the bar at [x] (its value [y]) without calling the selection listener (BarChartCallback's first bar). */
    fun highlightBar(x: Float, y: Float) = highlightValue(Highlight(x, y, 0), false)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)

        // Only moves and other actions not listed here reach the base chart's touch handling.
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops ancestors from intercepting the rest of this gesture. The down is consumed
                // here, so the base chart never receives it.
                parent.requestDisallowInterceptTouchEvent(true)
                true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                // Clears any highlight and passes true, so the chart's selection listener is told
                // that nothing is selected.
                highlightValue(null, true)
                true
            }

            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP -> {
                // Consume multi-touch events
                true
            }

            else -> super.onTouchEvent(event)
        }
    }
}
