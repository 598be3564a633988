// The rest of ChartValueListener: the full-screen chart's kinds (else), which read members of
// com.fenmetix.crypto.coin_details.chart_full_screen.ChartFullScreenActivity (chartPrice, isCurrencyChart, getCurrency,
// getCoinSymbol, resetChartValues) not in the build. Each goes back into its when (kind) once they compile.

import com.fenmetix.crypto.coin_details.chart_full_screen.ChartFullScreenActivity

// onValueSelected, when (kind):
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

// onNothingSelected, when (kind):
            else -> {
                val activity = parent as ChartFullScreenActivity
                ChartFullScreenActivity.resetChartValues(activity)
                activity.candleChartValuesLayout.visibility = View.GONE
            }
