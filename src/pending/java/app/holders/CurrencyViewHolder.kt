package app.holders

import app.analytics.setCompoundDrawablesWithIcons
import app.callbacks2.DispatchClickListener
import app.coins.dto.CurrencyModel
import app.image.ImageLoader
import app.ui.binding.LayoutImageTextBinding

class CurrencyViewHolder(val adapter: ExchangeCacheStore, val binding: LayoutImageTextBinding, listener: HomeViewModel) : BaseViewHolder(binding) {
    init { itemView.setOnClickListener(DispatchClickListener(8, listener, this)) }
    override fun bind(item: Any) {
        val currency = item as CurrencyModel
        boundItem = currency
        ImageLoader.loadDefault(currency.icon, null, binding.imageItemCurrency, null, null, 53)
        binding.labelItemCurrencyName.text = currency.pairLabel()
        // The end icon appears only when the adapter's selected list already contains this symbol.
        // The match is by symbol, not by object.
        binding.labelItemCurrencyName.setCompoundDrawablesWithIcons(null, if ((adapter.data as List<CurrencyModel>).any { it.symbol == currency.symbol }) 2131231424 else 0, true, 11)
    }
}
