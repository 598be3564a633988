/*
 * Draws the highlight marker for a chart. It draws a vertical line from topOffset down to
 * chartHeight, a dot on a larger background circle at the touched point, and an inflated label
 * showing price and time. The chart calls refreshContent to fill the label from the entry, then
 * draw, which places the label using getOffsetForDrawingAtPoint. Colors, stroke width and sizes
 * are set only by the seven-argument constructor.
 */
package com.fenmetix.crypto.util.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.DateFormatter
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.Utils
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import org.json.JSONArray
import java.util.Date

class ChartMarkerView : MarkerView {

    private var radius = 0f
    private var chartHeight = 0f
    private var topOffset = 0f
    private var paint = Paint()
    private var bgPaint = Paint()

    constructor(context: Context?) : super(context, R.layout.view_chart_marker)

    constructor(
        context: Context?,
        bgColor: Int,
        color: Int,
        pLineWidth: Float,
        radius: Float,
        chartHeight: Float,
        topOffset: Float
    ) : this(context) {
        bgPaint.color = bgColor
        paint.color = color
        paint.strokeWidth = pLineWidth
        this.radius = radius
        this.chartHeight = chartHeight
        this.topOffset = topOffset
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        // Moves the line left by half its stroke width.
        val xPos = posX - paint.strokeWidth / 2
        canvas.drawLine(xPos, topOffset, xPos, chartHeight, paint)
        // The background circle, 1.8 times the radius, is drawn first so the smaller dot sits on a
        // halo.
        canvas.drawCircle(posX, posY, radius * 1.8f, bgPaint)
        canvas.drawCircle(posX, posY, radius, paint)
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        val saveId = canvas.save()
        // Only offset.y is used vertically, so the label stays a fixed distance from the top
        // whatever the point's height.
        canvas.translate(posX + offset.x, offset.y)
        // This one-argument call draws the inflated label view itself, not the marker graphics
        // above.
        draw(canvas)
        canvas.restoreToCount(saveId)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val offset = MPPointF()
        // Example: with width 200 and posX 50, offset.x is -100; since -50 < 0, it becomes -50 and
        // the label starts at x = 0.
        offset.x = -width.toFloat() / 2
        offset.y = Utils.dpToPx(context, 15f)
        val viewWidth = width.toFloat()
        // Keep the marker inside the chart's horizontal bounds
        if (offset.x + posX < 0) {
            offset.x = -posX
        } else if (chartView != null && posX + viewWidth + offset.x > chartView.width) {
            offset.x = chartView.width - posX - viewWidth
        }
        return offset
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // Entry data must be a JSONArray holding epoch milliseconds at index 0 and the price at
        // index 1, or the cast or read throws.
        val coin = e?.data as JSONArray
        val value = findViewById<TextView>(R.id.label_value)
        value.text = FormatterUtils.formatPriceWithSign(
            coin.getDouble(1),
            UserSettings.get().currency
        )
        val time = findViewById<TextView>(R.id.label_date)
        time.text = DateFormatter.formatChartDateAndTime(Date(coin.getLong(0)))
        // The base implementation measures and lays out the view, so it runs after the texts
        // change and width reflects them.
        super.refreshContent(e, highlight)
    }

}
