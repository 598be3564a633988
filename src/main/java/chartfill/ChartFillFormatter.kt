package chartfill

import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * The cumulative P/L line's fill (CumulativePLCallback) reaches down to the chart's left axis minimum ([kind] is the
 * merged class's kind, 2 at its one caller; R8 merged it with other callbacks, its kh.b_2 body is in
 * app.dispatch5.CallbackDispatcher).
 */
class ChartFillFormatter(private val chart: LineChartDisallowTouch, @Suppress("unused") private val kind: Int) : IFillFormatter {
    override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float = chart.axisLeft.axisMinimum
}
