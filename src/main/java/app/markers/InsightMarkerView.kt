package app.markers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

/**
 * The insight charts' marker (DispatchRunnable kind 2 sets it once the chart is laid out): a line in [color]
 * through the picked point, from [topOffset] down to [chartHeight], with a dot on the point. The picked
 * values themselves show in the page's header (InsightChartListener). [mode] is the variant the caller asks
 * for; the insight charts ask for 0, the only one.
 */
class InsightMarkerView(
    context: Context,
    color: Int,
    private val topOffset: Float,
    private val chartHeight: Float,
    @Suppress("UNUSED_PARAMETER") mode: Int
) : IMarker {

    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        strokeWidth = density
    }

    private val zeroOffset = MPPointF(0f, 0f)

    override fun getOffset(): MPPointF = zeroOffset

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF = zeroOffset

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        canvas.drawLine(posX, topOffset, posX, chartHeight, paint)
        canvas.drawCircle(posX, posY, 4 * density, paint)
    }
}
