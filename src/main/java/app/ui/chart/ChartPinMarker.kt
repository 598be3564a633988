/*
 * Draws a chart highlight pin at the touched point: a vertical line from y 0 to lineBottom, then a
 * disc in the theme's window background color, then a circle in the given color. refreshContent is
 * empty and flags is ignored, so the drawing depends only on the arguments passed to draw.
 */
package app.ui.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import app.analytics.resolveThemeColor
import app.analytics.dpToPx
import chart.components.ChartMarker
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.Entry

class ChartPinMarker(
    context: Context,
    color: Int,
    private val radius: Float,
    private val lineBottom: Float,
    @Suppress("UNUSED_PARAMETER") flags: Int
) : ChartMarker {

    constructor(context: Context, color: Int, radius: Float, lineBottom: Float) :
        this(context, color, radius, lineBottom, 0)

    private val lineTop = 0f

    private val fillPaint = Paint().apply {
        this.color = android.R.attr.windowBackground.resolveThemeColor(context, true)
    }

    private val strokePaint = Paint().apply {
        this.color = color
        strokeWidth = 1f.dpToPx(context)
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {}

    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        val startX = posX - strokePaint.strokeWidth / 2
        canvas?.drawLine(startX, lineTop, startX, lineBottom, strokePaint)
        // This disc is drawn after the line and is 1.8 times the radius, so it hides the line
        // around the point; for radius 4 it reaches out to 7.2.
        canvas?.drawCircle(
            posX,
            posY,
            radius * 1.8f,
            fillPaint
        )
        canvas?.drawCircle(
            posX,
            posY,
            radius,
            strokePaint
        )
    }
}
