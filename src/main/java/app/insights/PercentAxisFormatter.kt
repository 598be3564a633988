/*
 * Labels chart axis values as percentages with no decimal places, using the shared formatPercent
 * helper.
 */
package app.insights

import com.fenmetix.crypto.util.FormatterUtils as CurrencyFormatter
import com.github.mikephil.charting.formatter.ValueFormatter

class PercentAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return CurrencyFormatter.formatPercent(value.toDouble(), 0)
    }
}
