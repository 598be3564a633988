/*
 * Supplies MPAndroidChart with the level down to which a line data set's fill is drawn. That level
 * is the current left-axis minimum of the fragment's chart, so the fill reaches the bottom of the
 * plotted area whatever the data range.
 */
package app.insights

import app.ui.binding.FragmentInsightChartBinding
import com.fenmetix.crypto.coin_details.insights.InsightChartFragment
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class ChartAxisMinimum(private val fragment: InsightChartFragment,
    private val mode: Int
) : IFillFormatter {
    /**
     * Both mode values give the same result. The fragment's binding must be non-null whenever the
     * chart asks, or the !! throws.
     */
    override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float {
        when (mode) {
            0 -> {
                val binding = fragment.binding!!
                return binding.lineChart.axisLeft.axisMinimum
            }
            else -> {
                val binding = fragment.binding!!
                return binding.lineChart.axisLeft.axisMinimum
            }
        }
    }
}
