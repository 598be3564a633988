package app.tracking

import app.analytics.AnalyticsTracker
import chart.model.ChartPeriod

/**
 * The coin overview's event reporting (written from its callers: CoinDetailViewModel takes it,
 * the chart loaders hand it to the chart callback with the coin and the range): each report goes
 * to the app's analytics as a coin-page action.
 */
class EventTracker {
    /** Reports a chart of [coinId] shown over [period]. */
    fun chartShown(coinId: String?, period: ChartPeriod) {
        AnalyticsTracker.trackCdAction("chart_" + period.name.lowercase(), coinId)
    }
}
