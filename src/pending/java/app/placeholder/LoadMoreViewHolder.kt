package app.placeholder

import actions.LazyAction
import app.ui.binding.AnimationBinding
import app.ui.binding.EmptyStateBinding
import bindings.SimpleItemBinding
import app.onboarding.model.ChartEntryItem
import common.ButtonClickAction
import discover.DiscoverLoadMoreItem
import functions.Action0
import app.holders.BaseViewHolder
import timeframe.TimeframeLazyAction
import androidx.appcompat.widget.AppCompatButton

/**
 * View holder for the load more view.
 */
class LoadMoreViewHolder  : BaseViewHolder {
    val itemType: Int;
    val onLoadMore: Action0;

    constructor(binding: SimpleItemBinding, onLoadMore: Action0) : super(binding) {
        this.itemType = 0
        this.onLoadMore = onLoadMore
        (binding.labelView as AppCompatButton).setOnClickListener(ButtonClickAction(this, 11))
    }

    constructor(binding: EmptyStateBinding, loadMoreListener: TimeframeLazyAction) : super(binding) {
        this.itemType = 1
        this.onLoadMore = loadMoreListener
    }
    
    constructor(binding: AnimationBinding, loadMoreListener: LazyAction) : super(binding) {
        this.itemType = 2
        this.onLoadMore = loadMoreListener
    }
    
    override fun bind(item: Any) {
        when (itemType) {
            2 -> {
                val model = item as DiscoverLoadMoreItem
                this.currentItem = model
                // The loaded flag makes each item trigger loading once, even if it is bound again
                // after scrolling back.
                if (!model.loaded) {
                    onLoadMore.invoke()
                    model.loaded = true
                }
            }
            1 -> {
                val model = item as ChartEntryItem
                this.currentItem = model
                if (!model.loaded) {
                    onLoadMore.invoke()
                    model.loaded = true
                }
            }
            else -> super.bind(item)
        }
    }
}
