/*
 * Binds the portfolio-selection search header row. bind shows or hides the sort icon from the
 * bound PortfolioSelectionSearchModel and sets its image from the sort order. The icon's click
 * goes through CallbackDispatcher kind 11 with this holder.
 */
package app.placeholder

import app.ui.binding.SwitchLayoutBinding
import app.callbacks2.CallbackDispatcher
import app.holders.BaseViewHolder
import app.portfolio.ui.PortfolioSelectionHandler
import app.portfolio.ui.PortfolioSelectionMenuAction
import app.portfolio.model.PortfolioSelectionSearchModel
import app.analytics.setClickListener
import androidx.appcompat.widget.AppCompatImageView
import android.view.View

/**
 * View holder for the sorting header.
 */
class SortingViewHolder(
    val binding: SwitchLayoutBinding,
    onSortClick: PortfolioSelectionHandler,
    onSortSelected: PortfolioSelectionMenuAction,
) : BaseViewHolder<SwitchLayoutBinding, Any>(binding) {
    val onSortClick: (Any?) -> Unit = onSortClick
    val onSortSelected: () -> Unit = onSortSelected

    init {
        (binding.secondaryView as AppCompatImageView).setClickListener { CallbackDispatcher(this, 11).invoke(it) }
    }

    override fun bind(item: Any) {
        // boundItem is set before the views are touched; the cast throws for any other item type.
        boundItem = item as PortfolioSelectionSearchModel
        with(binding.secondaryView as AppCompatImageView) {
            // GONE frees the icon's space; its image is updated only while it is shown.
            if (item.showSorting) {
                visibility = View.VISIBLE
                setImageResource(item.sortOrder.icon)
            } else
                visibility = View.GONE
        }
    }
}
