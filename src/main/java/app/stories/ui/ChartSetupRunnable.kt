/*
 * Styles a line chart by installing a highlight marker that spans from a given y value down to the
 * chart's bottom, and by shading the chart's fill with a vertical gradient. Both read the chart's
 * height at the moment run() executes, so the result follows the chart's size at that time.
 */
package app.stories.ui

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.ViewGroup
import app.analytics.dpToPx
import app.analytics.getColorCompat
import extensions.resolveThemeColor
import androidx.core.content.ContextCompat
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch
import portfolio.chart.HighlightMarker

class ChartSetupRunnable(
    private val target: ViewGroup,
    private val value: Float,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            // Kind 0 (a LayerRenderable target) waits in ChartSetupRunnable.2.kt; any other kind casts the target to
            // LineChartDisallowTouch.
            else -> {
                val chartView = (target as LineChartDisallowTouch)
                val context = chartView.context
                val chartBottomY = chartView.height.toFloat()

                // The marker's top is the value passed in and its bottom is the chart's full
                // height, in pixels; its radius and line width are converted from dp for the
                // device.
                val highlightMarker = HighlightMarker()
                highlightMarker.bottomY = chartBottomY
                highlightMarker.topY = value
                highlightMarker.radius = 10f.dpToPx(context)
                highlightMarker.linePaint = Paint()
                highlightMarker.middlePaint = Paint()
                highlightMarker.innerPaint = Paint()
                highlightMarker.linePaint?.strokeWidth = 2f.dpToPx(context)
                highlightMarker.linePaint?.color = resolveThemeColor(R.attr.portfolio_finance_brand, context, true)
                highlightMarker.middlePaint?.color = getColorCompat(context, R.color.white)
                highlightMarker.innerPaint?.color = resolveThemeColor(R.attr.portfolio_text_secondary, context, true)

                chartView.marker = highlightMarker

                // The fill fades from portfolio_background_variant_50 to
                // portfolio_background_variant_10 between 20% and 70% of the height and is clamped
                // outside that band, so a 500 px chart blends from y 100 to y 400.
                chartView.renderer.paintRender.shader = LinearGradient(
                    0f,
                    chartView.height * 0.2f,
                    0f,
                    chartView.height * 0.7f,
                    ContextCompat.getColor(chartView.context, R.color.portfolio_background_variant_50),
                    ContextCompat.getColor(chartView.context, R.color.portfolio_background_variant_10),
                    Shader.TileMode.CLAMP
                )
            }
        }
    }
}
