/*
 * Fills one coin row from three settings the adapter assigns before bind. Up to three sort types
 * map in order onto the chart, change and amount text views. Each view shows only when its slot
 * has a type, and its text comes from text(), which formats the value with the user's currency
 * settings.
 */
package ads

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PortfolioItemBinding
import com.fenmetix.crypto.interfaces.OnCoinsItemClickListener
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.FormatterUtils
import home.filter.CoinSortType
import home.filter.PercentChangePeriod
import price.CoinListItem
import price.ListItem

/**
 * A coin row of app.coins.CoinListAdapter (view types 0 and 3; layout 0x7f0d01c2, item_coin_list_adapter_row) showing
 * the list's columns ([sortTypes], the change for [timeFrameFilter]) in chart, change and amount, the symbol in
 * subtitle and the rank in price (none for a promoted coin, [isAdCoin]). A tap opens the coin through the adapter's
 * listener.
 */
class CoinViewHolder(val binding: PortfolioItemBinding, val listener: OnCoinsItemClickListener) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Index 0 drives chart, 1 drives change and 2 drives amount; a shorter array or a null entry
     * hides the matching view.
     */
    var sortTypes: Array<CoinSortType?> = emptyArray()
    var timeFrameFilter: PercentChangePeriod = PercentChangePeriod.OneDay
    var isAdCoin = false

    fun bind(item: ListItem) {
        val coinItem = item as CoinListItem
        val coin = coinItem.coin
        // UserSettings.get() must return non-null by the time any row binds, or the !! throws.
        val settings = UserSettings.get()!!
        // Visibility and text are reset on every bind because a recycled holder keeps the previous
        // row's state.
        listOf(binding.chart, binding.change, binding.amount).forEachIndexed { i, view ->
            val sortType = sortTypes.getOrNull(i)
            (view as TextView).visibility = if (sortType == null) View.GONE else View.VISIBLE
            view.text = sortType?.let { text(coinItem, it, settings) }
        }
        (binding.subtitle as TextView).text = coin.symbol
        (binding.price as TextView).text = if (isAdCoin) "" else coin.rank.toString()
        itemView.setOnClickListener { listener.onClick(coin) }
    }

    private fun text(item: CoinListItem, sortType: CoinSortType, settings: UserSettings): String {
        val coin = item.coin
        val symbol = settings.getCurrencySymbol()
        val rate = settings.getCurrencyExchange()
        val currency = settings.getCurrency()
        // Both when expressions are used as values, so every CoinSortType and PercentChangePeriod
        // needs a branch; adding a constant fails to compile until it is handled here.
        return when (sortType) {
            CoinSortType.NAME -> coin.displayName
            CoinSortType.PERCENT_CHANGE -> FormatterUtils.formatPercent(
                when (timeFrameFilter) {
                    PercentChangePeriod.OneHour -> item.percentChange1h(symbol)
                    PercentChangePeriod.OneDay -> item.percentChange24h(symbol)
                    PercentChangePeriod.OneWeek -> item.percentChange7d(symbol)
                }
            )
            // Price goes through the coin's own conversion with symbol and rate, unlike market cap
            // and volume, which multiply the USD fields by the rate directly.
            CoinSortType.PRICE -> FormatterUtils.formatPrice(coin.getPriceConverted(symbol, rate), currency)
            // For example, a market cap of 1,000,000 at rate 0.9 is formatted as 900,000 in the
            // user's currency.
            CoinSortType.MARKET_CAP -> FormatterUtils.formatPrice(coin.marketCapUsd * rate, currency)
            CoinSortType.VOLUME_24H -> FormatterUtils.formatPrice(coin.volumeUsd24H * rate, currency)
            // toLong drops the fraction, so a supply of 19,500,000.7 shows as 19500000, with no
            // grouping.
            CoinSortType.AVAILABLE_SUPPLY -> coin.availableSupply.toLong().toString()
            CoinSortType.RANK -> coin.rank.toString()
        }
    }
}
