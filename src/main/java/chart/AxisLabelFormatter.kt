package chart

/**
 * The text of an axis label for a value (missing from the first commit; written from its implementer
 * app.chart4.ChartAxisHandler, which labels the full-screen chart's price axis).
 */
interface AxisLabelFormatter {
    fun formatLabel(d: Double): String
}
