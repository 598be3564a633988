/*
 * Draws a horizontal row of coloured segments, each as wide as its ratio of the available width,
 * with 1dp gaps between them. setData replaces the list and invalidates, which triggers onDraw.
 */
package com.fenmetix.crypto.portfolio_analytics.components.custom_view

import app.portfolio.analytics.ChartSegment
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.analytics.dpToPixels

// stacked bar chart which displays different ratios of values
class StackedChart : View {
    private val segments = ArrayList<ChartSegment>()
    private val spacing = context.dpToPixels(1)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height / 2f
        var left = 0f
        var right = 0f
        // One spacing is removed per segment. For a 100px view with two 0.5 segments and 1px
        // spacing, this leaves 98, so the segments run 0–49 and 50–99.
        val width = width - segments.size * spacing
        segments.forEachIndexed { i, segment ->
            left = if (i != 0) {
                right + spacing
            } else {
                0f
            }
            right = (width * segment.ratio).toFloat() + left

            val paint = Paint().apply {
                isAntiAlias = true
                // A stroke as thick as the view, drawn along the vertical centre, fills the full
                // height.
                strokeWidth = height.toFloat()
                color = segment.color
            }

            canvas.drawLine(left, y, right, y, paint)
        }
    }

    // method to assign chart segments
    fun setData(data: List<ChartSegment>) {
        segments.clear()
        segments.addAll(data)
        invalidate()
    }
}
