/*
 * A chart MarkerView that draws the same vertical line and ringed dot as a line marker, then draws
 * a label layout with the highlighted entry's value and date. refreshContent fills the label from
 * the entry's JSONArray data and then lets MarkerView measure and lay it out. draw then places
 * that label using getOffsetForDrawingAtPoint. The secondary constructor sets the color and
 * geometry; when only the primary one is used, radius, sizes and offset stay zero and the paint
 * color stays at its default.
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
import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.Utils
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

import java.util.Date

import org.json.JSONArray

class PortfolioChartMarkerView(context: Context?) :
    MarkerView(context, R.layout.view_chart_marker) {

    private val paint: Paint
    private val bgPaint: Paint
    private var radius = 0f
    private var chartWidth = 0f
    private var chartHeight = 0f
    private var topOffset = 0f

    init {
        bgPaint = Paint()
        bgPaint.color = UiUtils.getColorFromTheme(context, android.R.attr.windowBackground)
        paint = Paint()
        paint.strokeWidth = Utils.dpToPx(context, 1f)
    }

    constructor(
        context: Context?, color: Int, radius: Float,
        chartWidth: Float, chartHeight: Float, topOffset: Float
    ) : this(context) {
        paint.color = color
        this.radius = radius
        this.chartHeight = chartHeight
        this.chartWidth = chartWidth
        this.topOffset = topOffset
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val x: Float = posX - paint.strokeWidth.div(2)
        canvas.drawLine(x, topOffset, x, chartHeight, paint)
        canvas.drawCircle(posX, posY, radius * 1.8f, bgPaint)
        canvas.drawCircle(posX, posY, radius, paint)

        // The label is translated to offset.y, not to posY plus offset.y, so it sits 15dp below
        // the canvas top whatever the point's height.
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        // Restoring to the saved count undoes the translate, so later chart drawing is not
        // shifted.
        val saveId = canvas.save()
        canvas.translate(posX + offset.x, offset.y)
        // This calls View.draw on the inflated layout at the translated origin, not this marker's
        // draw override.
        draw(canvas)
        canvas.restoreToCount(saveId)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val offset = MPPointF()
        offset.x = -width.toFloat().div(2)
        offset.y = Utils.dpToPx(context, 15f)

        // keep the marker inside the horizontal bounds of the chart
        val w = width.toFloat()
        // The label is clamped to the chart. With width 100 and posX 30, the offset starts at -50;
        // 30-50 is below 0, so it becomes -30 and the left edge sits at 0. With chartWidth 500 and
        // posX 480, 480+100-50 is 530, so the offset becomes 500-480-100, which is -80, and the
        // right edge sits at 500.
        if (posX + offset.x < 0) {
            offset.x = -posX
        } else if (posX + w + offset.x > chartWidth) {
            offset.x = (chartWidth - posX - w)
        }
        return offset
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // Index 0 holds epoch milliseconds and index 1 the value. A null entry, or data that is
        // not a JSONArray, makes this cast throw, and a null UserSettings throws at the !! below.
        val pair = e?.data as JSONArray
        val tvValue = findViewById<TextView>(R.id.label_value)
        tvValue.text = FormatterUtils.formatPriceWithSign(
            pair.getDouble(1),
            UserSettings.get()!!.currency
        )
        val tvDate = findViewById<TextView>(R.id.label_date)
        tvDate.text = DateFormatter.formatChartDateAndTime(Date(pair.getLong(0)))
        // The super call comes after the texts are set so MarkerView measures and lays out the
        // label with its new content.
        super.refreshContent(e, highlight)
    }

}
