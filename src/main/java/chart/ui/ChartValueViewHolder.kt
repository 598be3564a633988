/*
 * Holds one list row's title, subtitle, value, icon and change views, looked up once when the
 * holder is built. It formats that row's values from the user's settings.
 */
package chart.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import format.CurrencyFormatter as PriceFormatter

class ChartValueViewHolder(
    val userSettings: UserSettings,
    val listener: CallbackAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.title)
    val subtitle: TextView = view.findViewById(R.id.subtitle)
    val value: TextView = view.findViewById(R.id.tv_value)
    val icon: ImageView = view.findViewById(R.id.iv_icon)
    val change: TextView = view.findViewById(R.id.tv_changes)

    /**
     * If the currency model reports Ethereum, Bitcoin or Solana, d is shown in USD without
     * conversion. Otherwise d is multiplied by rate, so 2.0 at rate 0.9 shows as 1.8 in the user's
     * currency. A null model takes the converted path.
     */
    fun formatValue(d: Double): String {
        return if (userSettings.currencyModel?.isEthereum() == true ||
            userSettings.currencyModel?.isBitcoin() == true ||
            userSettings.currencyModel?.isSolana() == true) {
            PriceFormatter.formatPrice(d, userSettings.getCurrencyModel("USD"))
        } else {
            PriceFormatter.formatPrice(d * userSettings.rate, userSettings.currencyModel)
        }
    }
}
