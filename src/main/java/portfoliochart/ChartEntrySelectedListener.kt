package portfoliochart

import com.github.mikephil.charting.data.Entry

/**
 * Missing from the first commit; written from its callers (PortfolioChartView.setOnChartValueSelectedListener, which
 * PortfoliosFragment hands its header's point listener): a point of the portfolio chart picked, null when released.
 */
fun interface ChartEntrySelectedListener {
    fun onChartEntrySelected(entry: Entry?)
}
