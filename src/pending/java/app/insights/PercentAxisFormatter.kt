package app.insights

import app.analytics.CurrencyFormatter
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Axis labels as whole-number percents.
 */
class PercentAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return CurrencyFormatter.formatPercent(value.toDouble(), 0)
    }
}
