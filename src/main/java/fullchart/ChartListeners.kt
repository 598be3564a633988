package fullchart

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import format.Formatter
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Touches on the full-screen chart and the texts of its values.

private fun ChartFullScreenActivity.showDate(millis: Long) {
    val pattern = if (dateRange == Constants.DateRange.TODAY) "HH:mm" else "dd MMM yyyy, HH:mm"
    chartDateLabel.text = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    chartDateLabel.visibility = android.view.View.VISIBLE
}

/**
 * A touched point of the line chart: its price and date in the header and, beside the currency toggles, its
 * value in the user's currency, BTC and ETH (each point carries [time ms, price, BTC, ETH]). Letting go shows
 * the current price again.
 */
class LineChartValueSelectedListener(private val activity: ChartFullScreenActivity) : OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry, h: Highlight) {
        val point = e.data as? JSONArray ?: return
        val currency = activity.currentCurrency
        activity.chartPriceLabel.text = Formatter.formatPriceWithSign(point.getDouble(1), currency)
        activity.showDate(point.getLong(0))
        activity.labelUSDPrice.text = Formatter.formatPriceWithSign(point.getDouble(1), currency)
        activity.labelBTCPrice.text = Formatter.formatPriceWithSign(point.getDouble(2), Constants.Currency.BTC)
        activity.labelETHPrice.text = Formatter.formatPriceWithSign(point.getDouble(3), Constants.Currency.ETH)
        activity.setLabelsVisible(true)
    }

    override fun onNothingSelected() {
        activity.setLabelsVisible(false)
        activity.updateCurrentPrice()
    }
}

/** Prices of the chart's own line in the screen's currency; its fill reaches down to the chart's bottom. */
open class PriceValueFormatter(private val activity: ChartFullScreenActivity) : ValueFormatter(), IFillFormatter {
    override fun getFormattedValue(value: Float): String = Formatter.formatPriceWithSign(value.toDouble(), activity.currentCurrency)

    override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float = dataProvider.yChartMin
}

