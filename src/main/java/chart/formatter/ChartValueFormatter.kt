package chart.formatter

/**
 * Turns a value of the app's own chart (axis labels, point values) into its text: the axes ask [formatValue]
 * for each label (`chart.components.AxisBase.getLongestLabel`), the app's formatters override [format]
 * (`app.chart5.ChartAxisFormatter`).
 */
abstract class ChartValueFormatter {
    abstract fun format(value: Float): String

    fun formatValue(value: Float): String = format(value)
}
