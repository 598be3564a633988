/*
 * Fills a stacked-chart legend row: the icon view gets the series color as its background, the
 * title shows the name, the value shows the formatted price, and boundItem keeps the model.
 */
package app.callbacks3

import app.holders.BaseViewHolder
import app.ui.binding.IconTextRowBinding
import com.fenmetix.crypto.portfolio_analytics.models.model.StackedChartModel

/**
 * Binds a [StackedChartModel] item to an [IconTextRowBinding] row.
 */
class StackedChartViewHolder(
    val binding: IconTextRowBinding
) : BaseViewHolder<IconTextRowBinding, StackedChartModel>(binding) {

    override fun bind(model: StackedChartModel) {
        boundItem = model

        binding.iconView.setBackgroundColor(model.color)
        binding.titleView.text = model.name
        binding.valueView.text = model.formattedPrice
    }
}
