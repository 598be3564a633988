package chart.ui

import android.view.View
import app.analytics.DateFormats
import app.holders.BaseActivity
import com.fenmetix.crypto.coin_details.chart_full_screen.ChartFullScreenActivity
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.models.UserSettings
import common.ChartSelectionListener
import common.PriceFormatter
import java.util.Date

class ChartValueListener(val parent: BaseActivity, val kind: Int): ChartSelectionListener() {
    /**
     * Kind 0 shows the price in the user's currency along with a visible date. Other kinds show
     * the price only, in the chart currency or with the coin symbol.
     */
    override fun onValueSelected(d: Double, time: Date?) {
        when (kind) {
            0 -> {
                val activity = parent as ExchangeInfoActivity
                activity.priceLabel.text = PriceFormatter.formatPrice(d, UserSettings.get().currencyModel)
                activity.dateLabel.text = DateFormats.formatDate(time)
                activity.dateLabel.visibility = View.VISIBLE
            }
            else -> {
                val activity = parent as ChartFullScreenActivity
                // Currency charts format in that currency's model; coin charts prefix the coin
                // symbol.
                activity.chartPrice.text = if (activity.isCurrencyChart()) {
                    PriceFormatter.formatPrice(d, UserSettings.get().getCurrencyModel(activity.getCurrency()))
                } else {
                    PriceFormatter.formatWithCurrency(activity.getCoinSymbol(), d)
                }
            }
        }
    }

    /**
     * For the full-screen chart, values are reset before the candle values layout is hidden.
     */
    override fun onNothingSelected() {
        when (kind) {
            0 -> (parent as ExchangeInfoActivity).onChartValueNothingSelected()
            else -> {
                val activity = parent as ChartFullScreenActivity
                ChartFullScreenActivity.resetChartValues(activity)
                activity.candleChartValuesLayout.visibility = View.GONE
            }
        }
    }

}
