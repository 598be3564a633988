/*
 * Applies a loaded Exchange to ExchangeInfoActivity. It clears loading and binds the exchange. It
 * then turns off double-tap zoom, sets a selection listener on the chart, and refreshes the chart
 * and the views.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.models.Exchange
import chart.ui.ChartValueListener

fun ShowExchangeInfo(holder: ResponseCallback, result: Exchange?) {
    val activity = holder.target as ExchangeInfoActivity
    activity.setLoading(false)
    // A null result is assigned as well.
    activity.exchange = result
    activity.bindExchange()
    activity.chart.setDoubleTapToZoomEnabled(false)
    activity.chart.setOnChartValueSelectedListener(ChartValueListener(activity, 0))
    activity.refreshChart()
    activity.refreshViews()
}
