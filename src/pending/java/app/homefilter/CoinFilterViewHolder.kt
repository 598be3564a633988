/*
 * Shows one quantity-filter option as a checked or unchecked row whose title and state come from
 * the bound model.
 */
package app.homefilter

import ads.CallbackDispatcher
import app.analytics.setClickListener
import app.holders.BaseViewHolder
import app.homefilter.model.HomeCoinQuantityFilterModel
import app.ui.binding.RadioItemBinding

class CoinFilterViewHolder(
    val binding: RadioItemBinding,
    val onItemClick: CallbackDispatcher
) : BaseViewHolder(binding) {
    init {
        // The root's click listener is set once per holder, not again on each bind.
        binding.root.setClickListener(CallbackDispatcher(this, 6))
    }

    override fun bind(item: Any) {
        val filterModel = item as HomeCoinQuantityFilterModel
        this.item = item

        with(binding.root) {
            text = filterModel.title
            isChecked = filterModel.isChecked
        }

    }

}
