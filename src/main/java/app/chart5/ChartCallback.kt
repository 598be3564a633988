/*
 * Routes several chart view events through one function type, with callbackId fixing how the value
 * is cast and handled: view click, range index, model binding, or toggling the image view's
 * enabled state.
 */
package app.chart5

import android.view.View
import android.widget.RelativeLayout
import app.analytics.hideView
import chart.model.CoinChartModel
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView

class ChartCallback(
    private val chartView: CoinChartView,
    private val callbackId: Int
) : Function1<Any, Unit> {

    override fun invoke(value: Any) {
        // A value of the wrong type for the id throws ClassCastException.
        when (callbackId) {
            0 -> CoinChartView.onViewClick(chartView, value as View)
            1 -> chartView.setRangeIndex(value as Int)
            2 -> CoinChartView.bindModel(chartView, value as CoinChartModel)
            3 -> {
                chartView.binding.imageView.setEnabled(true)
                val candleValuesLayout = chartView.binding.layoutCandleChartValues as RelativeLayout
                candleValuesLayout.hideView()
            }
            else -> chartView.binding.imageView.setEnabled(false)
        }
    }

}
