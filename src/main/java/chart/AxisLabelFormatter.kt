package chart

/**
 * The text of an axis label for a value (app.chart4.ChartAxisHandler labels the full-screen chart's
 * price axis with it).
 */
interface AxisLabelFormatter {
    fun formatLabel(d: Double): String
}
