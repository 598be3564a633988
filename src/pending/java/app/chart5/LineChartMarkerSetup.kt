/*
 * Builds the chart's line marker and attaches it when run, reading chart.height at that moment as
 * the marker's chart height. Four paints are set up: a theme-colored border, line and fill paints
 * in the given colors, and a dashed stroke in the line color.
 */
package app.chart5

import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.Paint
import app.analytics.dpToPx
import app.analytics.resolveThemeColor
import app.utils.ToastUtils
import app.chart.LineChartView
import com.fenmetix.crypto.R
import com.google.android.material.internal.LineChartMarker

class LineChartMarkerSetup(
    private val chart: LineChartView,
    private val lineColor: Int,
    private val fillColor: Int,
    private val markerEnabled: Boolean
) : Runnable {

    override fun run() {
        val context = chart.context as Context
        val verticalMargin = dpToPx(4f, chart.context)
        val markerWidth = chart.height.toFloat()
        val marker = LineChartMarker()
        marker.verticalMargin = verticalMargin
        marker.chartHeight = markerWidth
        marker.markerEnabled = markerEnabled

        marker.borderPaint = Paint()
        marker.linePaint = Paint()
        marker.fillPaint = Paint()
        marker.dashPaint = Paint()

        // One width serves the border and, doubled, the dash stroke.
        val borderWidth = ToastUtils.toPx(1f, context)

        marker.borderPaint.setColor(resolveThemeColor(R.attr.materpPrimaryLoginExpTextColor, context, true))
        marker.borderPaint.setStrokeWidth(borderWidth)

        marker.linePaint.setColor(lineColor)

        marker.fillPaint.setColor(fillColor)

        marker.dashPaint.setStyle(Paint.Style.STROKE)
        marker.dashPaint.setColor(lineColor)

        // Dashes and gaps are 7 px each, starting at phase 0.
        val intervals = floatArrayOf(7f, 7f)
        marker.dashPaint.setPathEffect(DashPathEffect(intervals, 0f))
        marker.dashPaint.setStrokeWidth(borderWidth * 2)

        chart.setMarker(marker)
    }

}
