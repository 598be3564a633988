/*
 * Shows one DeFi summary row and sends its clicks to DeFiItemClickAction. The whole row uses id 0
 * and iconTwo uses id 1. Each bind stores the item in boundItem, so the click action reads the
 * row's current model when it runs.
 */
package clicks

import android.view.View
import app.analytics.setOnClickListener
import app.defi.DeFiAllItemInfoModel
import portfolio.defi.events.DeFiItemEvents
import app.holders.BaseViewHolder
import defi.totalvalue.DeFiItemListener as DeFiAllActionHandler
import app.ui.binding.StatsBinding

class AllItemViewHolder(val binding: StatsBinding, listener: DeFiAllActionHandler?) : BaseViewHolder<StatsBinding, DeFiAllItemInfoModel>(binding) {

    /**
     * DeFiItemClickAction reads this field. It is null when no listener was passed, and then
     * clicks do nothing.
     */
    val listener: DeFiItemEvents? = listener

    init {
        setOnClickListener(binding.rootView, DeFiItemClickAction(this, 0))
        setOnClickListener(binding.iconTwo, DeFiItemClickAction(this, 1))
    }

    override fun bind(item: DeFiAllItemInfoModel) {
        val defiAllItemInfoModel = item
        this.boundItem = defiAllItemInfoModel

        binding.textOne.text = defiAllItemInfoModel.name
        binding.textTwo.text = defiAllItemInfoModel.value
        // When balancesFlipped is true, textTwo is hidden and iconOne is shown. INVISIBLE keeps
        // the space of the hidden view, so the row layout does not shift when they swap.
        binding.textTwo.visibility = if (defiAllItemInfoModel.balancesFlipped) View.INVISIBLE else View.VISIBLE
        binding.iconOne.visibility = if (defiAllItemInfoModel.balancesFlipped) View.VISIBLE else View.INVISIBLE
        // GONE removes the space too, so the row is narrower when showMore is false.
        binding.iconTwo.visibility = if (defiAllItemInfoModel.showMore) View.VISIBLE else View.GONE
    }
}
