package app.portfolio.model

/** One point of a portfolio's value chart: its time (x) and the value in each currency then. */
data class ChartPoint(val time: Float, val price: Map<String, Double>)
