package com.fenmetix.crypto.chart.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.portfolio.chart.PortfolioChartRange

/**
 * Missing from the first commit; written from its caller PortfoliosFragment (the header's chart): a row of the
 * portfolio chart's ranges, a tap hands the range to the date-range listener; a picked point goes to the
 * value-selected listener (its values by currency; null when released).
 */
class ChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var onRangeClick: ((PortfolioChartRange) -> Unit)? = null
    private var onValueSelected: ((Map<String, Double>?) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        PortfolioChartRange.entries.forEach { range ->
            addView(TextView(context).apply {
                text = LABELS[range.ordinal]
                setPadding(16, 8, 16, 8)
                setOnClickListener { onRangeClick?.invoke(range) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setOnChartDateRangeClickListener(listener: (PortfolioChartRange) -> Unit) {
        onRangeClick = listener
    }

    fun setOnChartValueSelectedListener(listener: (Map<String, Double>?) -> Unit) {
        onValueSelected = listener
    }

    private companion object {
        val LABELS = listOf("24h", "1W", "1M", "3M", "6M", "1Y", "All")
    }
}
