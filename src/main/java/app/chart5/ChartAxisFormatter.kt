/*
 * Formats chart axis values from the chart view's current model, which is read again on every
 * call: formatType 0 turns an x value into a date, and any other type formats the value as an
 * amount in the model's currency.
 */
package app.chart5

import app.ui.common.CurrencyFormatter
import chart.formatter.ChartValueFormatter
import chart.model.ChartPeriod
import chart.model.CoinChartModel
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChartAxisFormatter(
    private val chartView: CoinChartView,
    private val formatType: Int
) : ChartValueFormatter() {

    override fun format(value: Float): String {
        when (formatType) {
            0 -> {
                val model = CoinChartView.viewModelOf(chartView).chartLiveData.value
                var date = ""
                // Without a model the x label is empty; one-day ranges show time of day, all
                // others show the date.
                if (model != null) {
                    val dateFormat = if (model.dateRange == ChartPeriod.ONE_DAY) {
                        SimpleDateFormat("HH:mm", Locale.getDefault())
                    } else {
                        SimpleDateFormat("dd MMM yy", Locale.getDefault())
                    }
                    val timestamp = model.candleTimeFrom
                    val model2 = model;
                    // x counts candles: e.g. candleTimeFrom 1000 s, candleScale 60 and value 2
                    // give 1120 s, then 1120000 ms for Date.
                    val timestampDiff = value * model2.candleScale
                    var timestampInSec = (timestamp + timestampDiff).toLong();
                    val timestampInMillis = timestampInSec * 1000;
                    date = dateFormat.format(Date(timestampInMillis))
                }
                return date
            }
            else -> {
                val model2 = CoinChartView.viewModelOf(chartView).chartLiveData.value
                return CurrencyFormatter.formatAmount(model2?.currency, value.toDouble())
            }
        }
    }

}
