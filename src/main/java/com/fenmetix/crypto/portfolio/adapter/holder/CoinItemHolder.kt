/*
 * Fills one portfolio coin row. The holder looks up the rank, icon, name, 24-hour change and price
 * views once when it is built. Each bind call then fills them from a PortfolioItem, showing the
 * change and the converted price in the currency chosen in UserSettings.
 */
package com.fenmetix.crypto.portfolio.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.widgets.ColoredTextView

class CoinItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val rank: TextView = itemView.findViewById(R.id.label_rank)
    private val icon: ImageView = itemView.findViewById(R.id.image_icon)
    private val name: TextView = itemView.findViewById(R.id.label_name)
    private val changePercent: ColoredTextView = itemView.findViewById(R.id.label_change_percent)
    private val price: TextView = itemView.findViewById(R.id.label_price)

    internal fun bind(item: PortfolioItem, userSettings: UserSettings): Unit = item.run {
        // If the item is invalid, or is a fake coin that is not a currency, nothing is cleared, so
        // a recycled view keeps the text it last showed.
        if (!isValid()) return
        val coin = this.coin
        if (coin.isFakeCoin && !coin.isCurrency) return

        rank.text = coin.rank.toString()
        Coin.loadIconInto(coin, icon)
        name.text = coin.displayName.orEmpty()
        val change = coin.getPercentChange24H(userSettings.currency)
        changePercent.setTextWithIcon(FormatterUtils.formatPercent(change, true), change)
        // The rate comes from the same currency the price is then formatted in.
        val priceValue = coin.getPriceConverted(userSettings.currency, userSettings.getRate(userSettings.currency))
        price.text = FormatterUtils.formatPriceWithSign(priceValue, userSettings.currency)
    }

}
