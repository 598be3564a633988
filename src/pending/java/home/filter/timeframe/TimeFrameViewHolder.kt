/*
 * Binds a time-frame filter model to a checkable radio row and reports taps with the model that is
 * currently bound.
 */
package home.filter.timeframe

import ads.CallbackDispatcher
import app.ui.binding.RadioItemBinding
import filter.HomeCoinTimeFrameFilterModel
import app.holders.BaseViewHolder
import util.setOnClickAction

class TimeFrameViewHolder(val binding: RadioItemBinding, val onItemClick: CallbackDispatcher) : BaseViewHolder(binding){

    init{
        // The listener is set only once but reads item when tapped, so a recycled holder reports
        // its latest bound model.
        binding.root.setOnClickAction {
            onItemClick.invoke(item)
        }
    }

    override fun bind(item: Any){
        val model = item as HomeCoinTimeFrameFilterModel
        this.item = item
        binding.root.apply {
            text = model.title
            isChecked = model.isSelected
        }
    }
}
