package chart.ui

import android.view.View
import app.analytics.DateFormats
import app.holders.BaseActivity
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.OnChartValueSelectedListener as ChartSelectionListener
import formatting.CurrencyFormatter as PriceFormatter
import java.util.Date

class ChartValueListener(val parent: BaseActivity, val kind: Int): ChartSelectionListener() {
    /**
     * Kind 0 shows the price in the user's currency along with a visible date. Other kinds show
     * the price only, in the chart currency or with the coin symbol (the full-screen chart's kinds wait in
     * ChartValueListener.2.kt, src/pending: the members they read are not in the build).
     */
    override fun onValueSelected(d: Double, time: Date) {
        when (kind) {
            0 -> {
                val activity = parent as ExchangeInfoActivity
                activity.priceLabel.text = PriceFormatter.formatPrice(d, UserSettings.get().currencyModel)
                activity.dateLabel.text = DateFormats.formatDate(time)
                activity.dateLabel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * For the full-screen chart, values are reset before the candle values layout is hidden.
     */
    override fun onNothingSelected() {
        when (kind) {
            0 -> (parent as ExchangeInfoActivity).onChartValueNothingSelected()
        }
    }

}
