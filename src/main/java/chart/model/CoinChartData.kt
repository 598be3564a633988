/*
 * One chart point: a timestamp, an optional display label, an untyped info map and its chart type.
 */
package chart.model

data class CoinChartData(
        val time: Long,
        val formattedTime: String?,
        @JvmField val info: HashMap<*, *>?,
        val type: ChartType
)
