package com.fenmetix.crypto.coin_details.chart.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.LineChart

/**
 * The coin pages' line chart: while a finger is on it the parent (a pager or scroll view) may not
 * take the gesture over, so dragging along the chart moves the highlight instead of the page.
 */
class CoinLineChartDisallowTouch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LineChart(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        parent?.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
        return super.onTouchEvent(event)
    }
}
