/*
 * Draws each bar chart highlight as a full-height coloured band behind the highlighted bar. For
 * each highlight, it looks up the bar entry and maps the entry's horizontal extent to pixels. It
 * then widens that extent by a fixed padding and fills it from the top to the bottom of the
 * content area. The band is green for values at or above zero and red below zero.
 */
package app.analytics.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import app.analytics.dpToPx
import app.analytics.resolveThemeColor
import com.fenmetix.crypto.R
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

// MPAndroidChart under its R8 names: b_2 BarChartRenderer, a1 drawHighlighted,
// mh.a_2 BarDataProvider, fh.a_2 ChartAnimator, qh.g_2 ViewPortHandler, lh.d_2 Highlight, jh.b_2
// IBarDataSet, k_2 DataSet.Rounding; the transformer's three matrix maps are rectValueToPixel.
class BarHighlightRenderer(context: Context,
                           chart: BarDataProvider,
                           animator: ChartAnimator,
                           viewPortHandler: ViewPortHandler) : BarChartRenderer(chart, animator, viewPortHandler) {

    private val positivePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = R.attr.colorGreen.resolveThemeColor(context, true)
    }
    private val negativePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = R.attr.colorRed.resolveThemeColor(context, true)
    }
    private val padding = 4f.dpToPx(context)

    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        val barData = mChart.barData
        // This is half the configured bar width, so the band spans one bar width centred on the
        // entry's x.
        val barWidth = barData.barWidth / 2f
        val barRect = RectF()
        for (high in indices) {
            val set = barData.getDataSetByIndex(high.dataSetIndex) ?: continue
            if (!set.isHighlightEnabled) continue
            val e = set.getEntryForXValue(high.x, high.y, DataSet.Rounding.CLOSEST) as BarEntry
            if (!isInBoundsX(e, set)) continue

            // One RectF is reused for every highlight. Left and right are reset here, and top and
            // bottom are overwritten below before drawing, so no stale bounds carry over.
            barRect.left = e.x - barWidth
            barRect.right = e.x + barWidth
            // Map the bar bounds to pixel coordinates
            mChart.getTransformer(set.axisDependency).rectValueToPixel(barRect)
            val viewPort = mViewPortHandler
            // A band whose right edge is still left of the visible area is skipped, but later
            // highlights are still checked.
            if (!viewPort.isInBoundsLeft(barRect.right)) {
                continue
            }
            // Zero counts as positive and gets the green paint.
            val paint = if (e.y >= 0) positivePaint else negativePaint
            // The padding of 4dp on each side makes the band wider than the bar itself.
            barRect.left -= padding
            barRect.right += padding
            // A band that starts past the right edge ends the whole pass, so no highlight after it
            // in the array is drawn.
            if (!viewPort.isInBoundsRight(barRect.left)) {
                return
            }

            // The vertical bounds come from the content rect and ignore the entry's value, so the
            // band always covers the full plot height.
            barRect.top = viewPort.contentRect.top
            barRect.bottom = viewPort.contentRect.bottom
            c.drawRect(barRect, paint)
        }
    }
}
