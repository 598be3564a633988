/*
 * Turns chart axis values, read as epoch milliseconds, into text with the supplied
 * SimpleDateFormat; both mode values format the same way.
 */
package app.insights

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Date

class DateAxisFormatter(private val dateFormat: SimpleDateFormat,
    private val mode: Int
) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        when (mode) {
            0 -> {
                return dateFormat.format(Date(value.toLong()))
            }
            else -> {
                return dateFormat.format(Date(value.toLong()))
            }
        }
    }
}
