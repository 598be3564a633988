/*
 * After the usual extras, scans the first data set once for a high and a low entry against the
 * given thresholds. It then draws an arrow and a formatted price at each one's pixel position.
 */
package chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.fenmetix.crypto.Constants
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Line renderer of the full-screen chart that marks the highest and the lowest point of the first line with an
 * arrow and the price there ([formatter], in [currency]'s terms).
 */
class ArrowLineChartRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
    private val minValue: Float,
    private val maxValue: Float,
    private val lowArrow: Drawable?,
    private val highArrow: Drawable?,
    val currency: Constants.Currency,
    private val formatter: ValueFormatter
) : LineChartRenderer(chart, animator, viewPortHandler) {

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 24f }

    override fun drawExtras(c: Canvas) {
        super.drawExtras(c)
        // Only the first data set gets marks; without line data or sets nothing extra is drawn.
        val dataSet = mChart.lineData?.dataSets?.firstOrNull() ?: return
        if (dataSet.entryCount == 0) return
        val transformer = mChart.getTransformer(dataSet.axisDependency)
        var high = dataSet.getEntryForIndex(0)
        var low = high
        for (i in 0 until dataSet.entryCount) {
            val entry = dataSet.getEntryForIndex(i)
            // An entry replaces high only if it reaches maxValue and is not below the current
            // high, so ties go to the later entry. When nothing reaches maxValue, high stays on
            // entry 0; low mirrors this with minValue.
            if (entry.y >= maxValue && entry.y >= high.y) high = entry
            if (entry.y <= minValue && entry.y <= low.y) low = entry
        }
        drawMark(c, transformer.getPixelForValues(high.x, high.y).let { it.x.toFloat() to it.y.toFloat() }, highArrow, formatter.getFormattedValue(high.y), true)
        drawMark(c, transformer.getPixelForValues(low.x, low.y).let { it.x.toFloat() to it.y.toFloat() }, lowArrow, formatter.getFormattedValue(low.y), false)
    }

    private fun drawMark(c: Canvas, point: Pair<Float, Float>, arrow: Drawable?, label: String, above: Boolean) {
        val (x, y) = point
        val size = 24
        // A 24-pixel arrow centred on x sits above the point or below it. For (100, 200) drawn
        // above, the bounds are 88, 176, 112, 200 and the label baseline is at (124, 188).
        val top = if (above) (y - size).toInt() else y.toInt()
        arrow?.setBounds(x.toInt() - size / 2, top, x.toInt() + size / 2, top + size)
        arrow?.draw(c)
        c.drawText(label, x + size, if (above) y - size / 2f else y + size, labelPaint)
    }
}
