package app.chart3

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

/**
 * Draws a vertical line through the highlighted point with three rings centred on it.
 */
internal class CrosshairMarker : IMarker {

    lateinit var linePaint: Paint
    lateinit var dotPaint: Paint
    lateinit var innerRingPaint: Paint
    lateinit var outerRingPaint: Paint

    var radius: Float = 0f

    /**
     * Nothing is tracked per entry; drawing uses only the coordinates passed in.
     */
    override fun refreshContent(entry: Entry?, highlight: Highlight?) {
        // no-op
    }

    /**
     * The line runs from 0 to completeHeight, so completeHeight must be set before drawing or the
     * line has zero length.
     */
    // The crosshair is drawn at the touched point itself, so it has no offset.
    override fun getOffset(): MPPointF = MPPointF(0f, 0f)

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF = MPPointF(0f, 0f)

    override fun draw(canvas: Canvas, x: Float, y: Float) {
        canvas.drawLine(
            /* startX = */ x,
            /* startY = */ 0f,
            /* stopX = */ x,
            /* stopY = */ completeHeight,
            /* paint = */ linePaint
        )
        // Draw order matters: larger circles go first and the dot last so it stays on top. With
        // radius 4 the rings are 7.4 and 12.8.
        canvas.drawCircle(
            /* cx = */ x,
            /* cy = */ y,
            /* radius = */ radius * 1.85f,
            /* paint = */ innerRingPaint
        )

        canvas.drawCircle(
            /* cx = */ x,
            /* cy = */ y,
            /* radius = */ radius * 3.2f,
            /* paint = */ outerRingPaint
        )
        canvas.drawCircle(
            /* cx = */ x,
            /* cy = */ y,
            /* radius = */ radius,
            /* paint = */ dotPaint
        )
    }

    var completeHeight: Float = 0f
}
