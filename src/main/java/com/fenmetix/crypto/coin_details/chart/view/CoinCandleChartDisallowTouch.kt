package com.fenmetix.crypto.coin_details.chart.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.CandleStickChart

/**
 * While a finger is on it the parent may not take the gesture over, as on the line chart.
 */
class CoinCandleChartDisallowTouch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CandleStickChart(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        parent?.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
        return super.onTouchEvent(event)
    }
}
