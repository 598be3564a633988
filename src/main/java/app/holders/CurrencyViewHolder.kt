/*
 * Binds one currency-picker row. The icon loads through ImageLoader and the title comes from
 * getPair. A trailing check mark appears when the adapter's data holds a currency with the same
 * symbol. Row taps reach the presenter through DispatchClickListener kind 8.
 */
package app.holders

import com.fenmetix.crypto.R
import common.setCompoundDrawablesWithIcons
import app.callbacks2.DispatchClickListener
import app.coins.dto.CurrencyModel
import app.image.ImageLoader
import app.ui.binding.LayoutImageTextBinding

class CurrencyViewHolder(val adapter: ExchangeCacheStore, val binding: LayoutImageTextBinding, listener: ChooseCurrencyPresenter) : BaseViewHolder<LayoutImageTextBinding, Any>(binding) {
    init { itemView.setOnClickListener(DispatchClickListener(8, listener, this)) }
    override fun bind(item: Any) {
        val currency = item as CurrencyModel
        boundItem = currency
        ImageLoader.loadOptional(currency.icon, null, binding.iconView, null, null)
        binding.titleView.text = currency.getPair()
        binding.titleView.setCompoundDrawablesWithIcons(end = if ((adapter.data as List<CurrencyModel>).any { it.symbol == currency.symbol }) R.drawable.ic_check else 0)
    }
}
