/*
 * Installs a `CrosshairMarker` on the chart, sized from the chart's height at the moment `run`
 * executes. Before layout that height is 0, so it matters when this runnable is run. Both `type`
 * branches install the same marker.
 */
package app.viewmodel

import app.analytics.chart.CrosshairMarker
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch

class MarkerSetupRunnable(
    val chart: LineChartDisallowTouch,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                with(chart) {
                    setMarker(
                        CrosshairMarker(
                            chart.height.toFloat(),
                            context
                        )
                    )
                }
            }
            else -> {
                with(chart) {
                    setMarker(
                        CrosshairMarker(
                            chart.height.toFloat(),
                            context
                        )
                    )
                }
            }
        }
    }
}
