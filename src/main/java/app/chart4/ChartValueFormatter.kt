/*
 * Formats chart values as price text, with type choosing the currency. Type 0 uses the primary or
 * secondary currency, depending on which one the activity has selected. Type 1 and all other types
 * format with a sign, using a UserSettings currency model picked from the activity's check boxes.
 */
package app.chart4

import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.models.UserSettings
import com.github.mikephil.charting.formatter.ValueFormatter
import format.CurrencyFormatter

class ChartValueFormatter(
    val activity: ChartFullScreenActivity, val type: Int
) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return when (type) {
            0 -> {
                val initialValue: Double = java.lang.Double.valueOf(value.toDouble())
                if (activity.isPrimaryCurrencySelected()) {
                    CurrencyFormatter.formatPrice(activity.getPrimaryCurrency(), initialValue)
                } else {
                    CurrencyFormatter.formatPrice(activity.getSecondaryCurrency(), initialValue)
                }
            }
            1 -> {
                val symbol = activity.getPrimaryCurrency()
                val initialValue: Double = java.lang.Double.valueOf(value.toDouble())
                val settings = UserSettings.get()
                // Type 1 uses the primary symbol only when checkUSD is checked and the symbol is
                // neither BTC nor ETH, and ETH otherwise; for example, BTC with checkUSD checked
                // still gives ETH.
                CurrencyFormatter.formatPriceWithSign(
                    initialValue,
                    settings.getCurrencyModel(
                        if (activity.checkUSD.isChecked && symbol != "BTC" && symbol != "ETH") symbol else "ETH"
                    )
                )
            }
            else -> {
                val initialValue: Double = java.lang.Double.valueOf(value.toDouble())
                // Any other type uses BTC when checkBTC is checked and ETH otherwise.
                CurrencyFormatter.formatPriceWithSign(
                    initialValue,
                    if (activity.checkBTC.isChecked) UserSettings.get()
                        .getCurrencyModel("BTC") else UserSettings.get().getCurrencyModel("ETH")
                )
            }
        }
    }
}
