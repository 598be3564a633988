/*
 * Renders a line chart whose stroke switches from the positive to the negative colour exactly at
 * the zero value. drawDataSet sets a two-colour vertical gradient on the library's render paint
 * before the normal drawing. When circles are off, it then finds runs of entries lying exactly on
 * zero and redraws each run as a separate filled set in the positive colour. drawExtras adds one
 * circle per data set, just above or below its first entry depending on that entry's sign.
 */
package app.analytics.chart

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.abs

class GradientLineRenderer(private val radius: Float,
                           private val positiveColor: Int,
                           private val negativeColor: Int,
                           chart: LineDataProvider,
                           animator: ChartAnimator,
                           viewPortHandler: ViewPortHandler) : LineChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Both paints stroke a ring half the radius wide and are used only for the first-point circle.
     */
    private val positivePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = radius / 2
        style = Paint.Style.STROKE
        color = positiveColor

    }
    private val negativePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = radius / 2
        style = Paint.Style.STROKE
        color = negativeColor
    }

    override fun drawExtras(c: Canvas) {
        val lineData = mChart.lineData
        for (set in lineData.dataSets) {
            // Only sets with circles enabled and at least one entry get the circle. drawExtras and
            // the zero-run redraw in drawDataSet therefore apply to opposite kinds of set.
            if (!set.isDrawCirclesEnabled || set.entryCount == 0) continue
            val transformer = mChart.getTransformer(set.axisDependency)
            val pos = floatArrayOf(set.getEntryForIndex(0).x, set.getEntryForIndex(0).y)
            transformer.pointValuesToPixel(pos)
            val paint: Paint
            val y: Float
            // Pixel y grows downward, so a positive first value puts the circle one radius above
            // the point. A zero or negative value puts it one radius below, so a zero value also
            // gets the negative colour.
            if (set.getEntryForIndex(0).y > 0) {
                paint = positivePaint
                y = pos[1] - radius
            } else {
                paint = negativePaint
                y = pos[1] + radius
            }
            c.drawCircle(pos[0], y, radius, paint)
        }
    }

    override fun drawDataSet(c: Canvas, dataSet: ILineDataSet) {
        val start = (mChart as LineChart).axisLeft.axisMaximum
        val end = (mChart as LineChart).axisLeft.axisMinimum
        // This treats |max| + |min| as the full axis span. That matches the real span only while
        // the axis maximum is at or above zero and the minimum is at or below it.
        val position = 1f / (abs(start) + abs(end))
        // Fraction of height from the top to zero; with the same axis, 1 - 50/200 = 0.75. The two
        // equal stops make a hard color change, not a blend.
        val zeroPosition = 1 - abs(end) * position
        val positions = floatArrayOf(0f, zeroPosition, zeroPosition, 1f)
        val colors = intArrayOf(positiveColor, positiveColor, negativeColor, negativeColor)
        // The gradient runs in pixels from the top to the bottom of the content rect, so the stop
        // fractions map onto the axis from maximum to minimum. CLAMP keeps the edge colours beyond
        // either end.
        mRenderPaint.shader = LinearGradient(0f, mViewPortHandler.contentRect.top, 0f,
            mViewPortHandler.contentRect.bottom, colors, positions, Shader.TileMode.CLAMP)
        super.drawDataSet(c, dataSet)

        if (!dataSet.isDrawCirclesEnabled) {
            val zeroIndices = mutableListOf<Int>()
            // Only entries whose y is exactly 0f count; values merely near zero do not.
            for (step in 0 until dataSet.entryCount) {
                if (dataSet.getEntryForIndex(step).y == 0f) {
                    zeroIndices.add(step)
                }
            }
            // Group runs of entries lying on zero, redrawn below in the positive color
            val groups = mutableListOf<List<Int>>().apply {
                if (zeroIndices.isNotEmpty()) {
                    var lastIndices = zeroIndices[0]
                    var lastPosition = 0
                    // For indices [2, 3, 4, 7], the gap before 7 closes the run [2, 3, 4], and
                    // because 7 is last it is added alone, giving [[2, 3, 4], [7]]. For [5, 6],
                    // the last element closes one run. A single zero index never enters the loop,
                    // so it yields no group and nothing is redrawn.
                    for (i in 1 until zeroIndices.size) {
                        if (zeroIndices[i] - lastIndices != 1 || i == zeroIndices.size - 1) {
                            add(zeroIndices.subList(lastPosition, if (i == zeroIndices.size - 1 && zeroIndices[i] - lastIndices == 1) {
                                i + 1
                            } else {
                                i
                            }))
                            if (i == zeroIndices.size - 1 && zeroIndices[i] - lastIndices != 1) add(zeroIndices.subList(i, i + 1))
                            lastIndices = zeroIndices[i]
                            lastPosition = i
                        } else {
                            lastIndices = zeroIndices[i]
                        }
                    }
                }
            }
            if (groups.isEmpty()) return

            for (group in groups) {
                val dataSetEntries = mutableListOf<Entry>()
                for (i in group) {
                    dataSetEntries.add(dataSet.getEntryForIndex(i))
                }
                if (dataSetEntries.isEmpty()) continue

                // This second shader is a solid positive colour: two equal colours with null
                // positions, which are spread evenly.
                mRenderPaint.shader = LinearGradient(0f, mViewPortHandler.contentRect.top, 0f,
                    mViewPortHandler.contentRect.bottom, intArrayOf(positiveColor, positiveColor), null, Shader.TileMode.CLAMP)
                // Each run is drawn through the same renderer with its own filled, straight-line
                // style, on top of the gradient line drawn just before.
                val newSet = LineDataSet(dataSetEntries, "").apply {
                    setDrawCircles(false)
                    setDrawValues(false)
                    setDrawFilled(true)
                    setLineWidth(2f)
                    setCubicIntensity(0.05f)
                    mode = LineDataSet.Mode.LINEAR
                    setDrawHorizontalHighlightIndicator(false)
                    setDrawVerticalHighlightIndicator(false)
                }
                super.drawDataSet(c, newSet)
            }
        }
    }
}
