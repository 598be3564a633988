/*
 * Reacts to chart point selection on two screens. Kind 0 drives the exchange page's price and date
 * labels, and any other kind drives the full-screen chart's price label. Selecting a point shows
 * its formatted value, and clearing the selection hands back to each screen's own current-price
 * handling. parent must be the activity that the kind expects.
 */
package chart.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.analytics.DateFormats
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.OnChartValueSelectedListener as ChartSelectionListener
import formatting.CurrencyFormatter as PriceFormatter
import java.util.Date

class ChartValueListener(val parent: AppCompatActivity, val kind: Int): ChartSelectionListener() {
    override fun onValueSelected(d: Double, time: Date) {
        when (kind) {
            0 -> {
                val activity = parent as ExchangeInfoActivity
                // Formats in the user's global currency model, then shows the date label next to
                // the price.
                activity.priceLabel.text = PriceFormatter.formatPrice(d, UserSettings.get().currencyModel)
                activity.dateLabel.text = DateFormats.formatDate(time)
                activity.dateLabel.visibility = View.VISIBLE
            }
            else -> {
                val activity = parent as ChartFullScreenActivity
                // Average mode formats in the model for the screen's current currency symbol.
                // Otherwise the value is formatted with the screen's currency sign.
                activity.chartPriceLabel.text = if (activity.isAverageMode) {
                    PriceFormatter.formatPrice(d, UserSettings.get().getCurrencyModel(activity.currentCurrency.symbol))
                } else {
                    format.Formatter.formatPriceWithCurrencySign(d, activity.currencySign)
                }
            }
        }
    }

    override fun onNothingSelected() {
        when (kind) {
            0 -> (parent as ExchangeInfoActivity).onChartValueNothingSelected()
            else -> {
                val activity = parent as ChartFullScreenActivity
                // The full screen restores its current price through the static helper and hides
                // the candle values panel.
                ChartFullScreenActivity.showCurrentPrice(activity)
                activity.candleChartValuesLayout.visibility = View.GONE
            }
        }
    }

}
