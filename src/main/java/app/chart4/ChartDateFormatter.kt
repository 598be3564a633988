/*
 * Formats x axis values as dates by undoing the chart's x scaling.
 */
package app.chart4

import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Date

class ChartDateFormatter(
    val activity: ChartFullScreenActivity, val dateFormat: SimpleDateFormat
) : ValueFormatter() {
    /**
     * Example: with candleScale 60 and firstTimestamp 1000, x = 2 gives 1120 seconds, and
     * multiplying by 1000 gives the 1,120,000 ms that Date expects.
     */
    override fun getFormattedValue(value: Float): String {
        // Turns the scaled x value back into a timestamp in milliseconds
        val date = Date((value.toDouble() * activity.dateRange.candleScale + activity.firstTimestamp).toLong() * 1000)
        return dateFormat.format(date)
    }
}
