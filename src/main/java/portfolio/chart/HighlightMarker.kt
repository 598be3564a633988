package portfolio.chart

import android.graphics.Canvas
import android.graphics.Paint

import com.github.mikephil.charting.data.Entry

import com.github.mikephil.charting.highlight.Highlight

import chart.components.ChartMarker

/**
 * Draws a chart highlight as a vertical line from topY to bottomY, plus three concentric circles
 * centred on the highlighted point.
 */
class HighlightMarker : ChartMarker {
    var radius: Float = 0f
    var topY: Float = 0f
    var bottomY: Float = 0f
    /**
     * All three paints must be assigned before the first draw, or reading them throws.
     */
    lateinit var linePaint: Paint
    lateinit var middlePaint: Paint
    lateinit var innerPaint: Paint

    override fun draw(canvas: Canvas, x: Float, y: Float) {
        canvas.drawLine(x, topY, x, bottomY, linePaint)
        // Circles go from largest to smallest so each smaller one paints over the last: with
        // radius 12 the rings are 12, 8 and 4.8.
        canvas.drawCircle(x, y, radius, linePaint)
        canvas.drawCircle(x, y, radius / 1.5f, middlePaint)
        canvas.drawCircle(x, y, radius / 2.5f, innerPaint)
    }

    // R8's onValueSelected: the marker draws the same whatever entry is highlighted.
    override fun refreshContent(e: Entry, h: Highlight) {}
}
