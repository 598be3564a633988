/*
 * Implements a chart marker that draws a crosshair at the highlighted point: a dashed vertical
 * line at the point's x and a target of three stacked circles centred on it. The colours come from
 * theme attributes that are resolved once in init. The marker ignores the entry and highlight
 * data.
 */
package app.analytics.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import app.analytics.dpToPx
import app.analytics.resolveThemeColor
import com.fenmetix.crypto.R
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

class CrosshairMarker(private val lineLength: Float, context: Context) : IMarker {

    /**
     * Radii are given in dp and converted to pixels. Outer 15, middle 9 and inner 6 leave a 6dp
     * accent ring and a 3dp background ring around a 6dp dot.
     */
    private val middleRadius = 9f.dpToPx(context)
    private val innerRadius = 6f.dpToPx(context)
    private val outerRadius = 15f.dpToPx(context)
    private val linePaint: Paint
    private val outerCirclePaint: Paint
    private val middleCirclePaint: Paint
    private val innerCirclePaint: Paint

    init {
        val dpValue = 4f.dpToPx(context)
        linePaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 1f.dpToPx(context)
            color = R.attr.f40Color.resolveThemeColor(context, true)
            // Dashes and gaps are both 4dp long, and the pattern is shifted by 4dp.
            pathEffect = DashPathEffect(floatArrayOf(dpValue, dpValue), dpValue)
        }
        outerCirclePaint = Paint().apply {
            isAntiAlias = true
            color = R.attr.colorAccent20.resolveThemeColor(context, true)
        }
        middleCirclePaint = Paint().apply {
            isAntiAlias = true
            color = R.attr.colorBg.resolveThemeColor(context, true)
        }
        innerCirclePaint = Paint().apply {
            isAntiAlias = true
            color = R.attr.accentColor.resolveThemeColor(context, true)
        }
    }

    override fun draw(canvas: Canvas, x: Float, y: Float) {
        // The line always runs from the top of the canvas down to lineLength, whatever y is.
        canvas.drawLine(x, 0f, x, lineLength, linePaint)
        // The largest circle is drawn first, so each smaller one paints over the one before it.
        canvas.drawCircle(x, y, outerRadius, outerCirclePaint)
        canvas.drawCircle(x, y, middleRadius, middleCirclePaint)
        canvas.drawCircle(x, y, innerRadius, innerCirclePaint)
    }

    override fun refreshContent(entry: Entry?, highlight: Highlight?) {
    }

    /**
     * Zero offsets keep the circles centred exactly on the point passed to draw.
     */
    override fun getOffset(): MPPointF = MPPointF(0f, 0f)

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF = MPPointF(0f, 0f)
}
