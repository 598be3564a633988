/*
 * Supplies the line chart's fill baseline and axis label text, reading the full-screen chart
 * activity's left axis minimum and primary currency at each call rather than keeping copies.
 */
package app.chart4

import chart.AxisLabelFormatter
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import format.CurrencyFormatter

class ChartAxisHandler(val activity: ChartFullScreenActivity, val type: Int) :
    IFillFormatter, AxisLabelFormatter {
    /**
     * Whatever the type, the fill is drawn down to the left axis minimum, so the shaded area
     * follows the axis when its minimum changes.
     */
    override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float {
        return when (type) {
            0 -> activity.lineChart.axisLeft.axisMinimum
            1 -> activity.lineChart.axisLeft.axisMinimum
            else -> activity.lineChart.axisLeft.axisMinimum
        }
    }

    override fun formatLabel(d: Double): String {
        return CurrencyFormatter.formatPrice(activity.getPrimaryCurrency(), d)
    }
}
