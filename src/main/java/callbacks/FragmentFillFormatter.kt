package callbacks

import com.fenmetix.crypto.coin_details.coin_info.CoinInfoFragment
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/** The coin info line chart's fill reaches down to the bottom of the chart (kind 18). */
class FragmentFillFormatter(private val f: CoinInfoFragment, @Suppress("unused") private val kind: Int) : IFillFormatter {
    override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float =
        f.lineChart.axisLeft.axisMinimum
}
