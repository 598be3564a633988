/*
 * Reacts to values delivered to a chart view, using its kind to decide how to treat the untyped
 * argument. Kind 0 builds a line data set from a list of entries and installs it on the chart, 1
 * recolours the view, 2 hands the chart 500 or 0 depending on a flag, and 3 switches the loading
 * visuals from a chart state. Any other kind runs the view's click callback. The argument is cast
 * to the type its kind expects, so a mismatched value throws.
 */
package portfolio.chart

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.fenmetix.crypto.R
import com.fenmetix.crypto.chart.view.PortfolioChartView
import com.github.mikephil.charting.data.Entry

import compat.ContextDrawables

import io.sentry.android.core.S_2

import jh.m_2
import jh.n_2
import jh.o_2

import state.ChartState

// kind selects which observer of the chart view this instance serves
class PortfolioChartAction(val chartView: PortfolioChartView, val kind: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val view = chartView
        when (kind) {
            0 -> {
                val entries = it as List<Entry>
                val lineChart = view.binding.lineChartChartView
                // The data set gets an empty label.
                val dataSet = o_2(entries, "")

                dataSet.J = false
                dataSet.j = false
                dataSet.B = true
                dataSet.n(2f)
                dataSet.m(0.05f)
                dataSet.C = n_2.CUBIC_BEZIER
                dataSet.y =
                    ContextDrawables.getDrawable(view.getContext(), R.drawable.bg_chart_point)
                dataSet.I = S_2(view, 25)
                dataSet.v = false
                dataSet.u = false
                lineChart.data = m_2(dataSet)
            }
            1 -> {
                val color = it as Int
                view.updateColor(color)
            }
            2 -> {
                val disable = it as Boolean
                view.binding.lineChartChartView.d(
                    if (disable) 500 else 0
                )
            }
            3 -> {
                // A null state returns early and leaves every view's visibility unchanged.
                val newState = it as ChartState? ?: return
                // Any state other than NORMAL counts as loading: GENERATING shows both the text
                // and the animation, while another non-normal state shows only the animation.
                val isLoading = newState != ChartState.NORMAL
                view.binding.tvChartViewGenerating.isVisible = newState == ChartState.GENERATING
                view.binding.lottieChartViewGenerating.isVisible = isLoading
                // isInvisible hides views but keeps their layout space, so the chart area keeps
                // its size while the animation plays.
                view.binding.lineChartChartView.isInvisible = isLoading
                view.binding.layoutChartViewDateRange.isInvisible = isLoading
                view.binding.ivChartViewAnalytics.isInvisible = isLoading
                view.binding.ivChartViewAnalyticsPremium.isInvisible = isLoading
                view.binding.ivChartViewLogo.isInvisible = isLoading
            }
            else -> {
                // With no click callback set, this kind does nothing.
                view.onClickAction?.invoke()
            }
        }
    }
}
