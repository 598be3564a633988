package portfoliochart

import com.github.mikephil.charting.data.Entry

/**
 * A point of the portfolio chart picked, null when released (PortfolioChartView.setOnChartValueSelectedListener,
 * which PortfoliosFragment hands its header's point listener).
 */
fun interface ChartEntrySelectedListener {
    fun onChartEntrySelected(entry: Entry?)
}
