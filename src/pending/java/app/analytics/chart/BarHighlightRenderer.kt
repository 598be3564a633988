package app.analytics.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import app.analytics.dpToPx
import app.analytics.resolveThemeColor
import com.github.mikephil.charting.data.BarEntry
import jh.k_2
import ph.b_2
import qh.g_2

class BarHighlightRenderer(context: Context,
                           chart: mh.a_2,
                           animator: fh.a_2,
                           viewPortHandler: g_2) : b_2(chart, animator, viewPortHandler) {

    private val positivePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = 2130968966.resolveThemeColor(context, true)
    }
    private val negativePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = 2130969044.resolveThemeColor(context, true)
    }
    private val padding = 4f.dpToPx(context)

    /**
     * For each highlight, fills a full-height band around its bar, colored by the sign of the
     * bar's value.
     */
    override fun a1(c: Canvas, indices: Array<lh.d_2>) {
        val barData = h.barData
        // Half the bar width, so the rect spans the bar centered on its x.
        val barWidth = barData.j / 2f
        val barRect = RectF()
        for (high in indices) {
            val set = barData.d(high.f) as jh.b_2? ?: continue
            if (!set.e) continue
            val e = set.g(high.a, high.b, k_2.CLOSEST) as BarEntry
            if (!e1(e, set)) continue

            barRect.left = e.x - barWidth
            barRect.right = e.x + barWidth
            // Map the bar bounds to pixel coordinates
            val transformer = (h as hh.c_2).q(set.d)
            (transformer.c as Matrix).mapRect(barRect)
            (transformer.b as g_2).a.mapRect(barRect)
            (transformer.d as Matrix).mapRect(barRect)
            val viewPort = b as g_2
            // A bar whose right edge is left of the viewport is skipped, but later ones are still
            // checked.
            if (!viewPort.a(barRect.right)) {
                continue
            }
            // Zero counts as positive.
            val paint = if (e.y >= 0) positivePaint else negativePaint
            barRect.left -= padding
            barRect.right += padding
            // Once a padded left edge falls past the viewport, drawing stops for all remaining
            // highlights, not just this one.
            if (!viewPort.b(barRect.left)) {
                return
            }

            barRect.top = viewPort.b.top
            barRect.bottom = viewPort.b.bottom
            c.drawRect(barRect, paint)
        }
    }
}
