/*
 * Fills one home-list row from a NewHomeCoinModel: rank, icon, name, symbol, 24-hour change and
 * converted price, with promoted coins showing an action button in place of their rank. bind
 * stores the item in boundItem, which CoinClickListener reads at click time, so the listener set
 * once in init follows every rebind.
 */
package app.home

import android.view.View
import formatting.CurrencyFormatter
import app.holders.BaseViewHolder
import home.model.NewHomeCoinModel
import app.ui.binding.DashboardBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings

class TopCoinViewHolder(val userSettings: UserSettings, val binding: DashboardBinding) : BaseViewHolder<DashboardBinding, Any>(binding) {

    init { binding.root.setOnClickListener(CoinClickListener(viewHolder = this, clickType = 0)) }

    override fun bind(item: Any) {

        // Any other item type throws a ClassCastException here.
        val coinModel = item as NewHomeCoinModel
        boundItem = coinModel

        val binding = binding
        val coin = coinModel.coin
        binding.labelCoinRank.text = String.format("%s", coin.rank)
        Coin.loadIconInto(coin, binding.iconView)

        val name = coin.getDisplayName()
        binding.nameView.text = name

        val action = binding.actionPromoted
        action.visibility = if (coin.isPromoted) View.VISIBLE else View.GONE
        binding.labelCoinRank.visibility = if (!coin.isPromoted) View.VISIBLE else View.GONE

        val isPromoted = coin.isPromoted
        val symbol = binding.symbolView
        if (isPromoted) {
            symbol.text = itemView.context.getString(R.string.action_swap)
            // Only promoted rows get the clickType 1 listener on the action, which opens the ad
            // options instead of details.
            action.setOnClickListener(CoinClickListener(viewHolder = this, clickType = 1))
        } else {
            symbol.text = coin.symbol
        }

        val userSettings = userSettings
        val currentSymbol = coin.symbol
        // A coin whose symbol matches the user's currency is priced in USD instead: with
        // currencySymbol BTC, a BTC row shows USD values while an ETH row shows BTC ones.
        val currency = if (currentSymbol == userSettings.currencySymbol) "USD" else userSettings.currencySymbol
        val priceChange = coin.getPercentChange24H(currency)
        val formatted = CurrencyFormatter.formatPercent(priceChange, true)

        binding.profitView.setChange(priceChange, formatted)

        val rate = userSettings.getRate(currency)
        val price = coin.getPriceConverted(currency, rate)
        val formattedPrice = CurrencyFormatter.formatPrice(price, userSettings.getCurrencyModel(currency))
        binding.priceView.text = formattedPrice

        binding.viewNewHomeCoinsDivider.visibility = if (coinModel.hideDivider) View.GONE else View.VISIBLE
    }

}
