/*
 * Tells the chart library where a line dataset's fill ends: at the current minimum of the left
 * axis of the chart view's line chart, so the shaded area reaches the bottom of the plotted range.
 */
package app.chart5

import com.github.mikephil.charting.formatter.IFillFormatter as AxisMinimumFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider as ChartTransform
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet as LineDataSet
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView
import com.fenmetix.crypto.coin_details.chart.view.CoinLineChartDisallowTouch

class AxisMinimumProvider(
    private val chartView: CoinChartView,
    private val mode: Int
) : AxisMinimumFormatter {

    override fun getFillLinePosition(set: LineDataSet, transformer: ChartTransform): Float {
        return when (mode) {
            // Requires the binding's chart to be a CoinLineChartDisallowTouch; any other type
            // throws ClassCastException.
            MODE_LINE -> (chartView.binding.lineChart as CoinLineChartDisallowTouch).axisLeft.mAxisMinimum
            else -> (chartView.binding.lineChart as CoinLineChartDisallowTouch).axisLeft.mAxisMinimum
        }
    }

    companion object {
        const val MODE_LINE = 0
    }

}
