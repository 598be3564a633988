/*
 * Serves three row layouts from one holder class: each constructor records a kind in itemType, and
 * bind switches on it. Kinds 1 and 2 call onLoadMore the first time a model is bound, then mark
 * that model as loaded. Kind 0 only wires its button's click and leaves binding to the base class.
 */
package app.placeholder

import androidx.viewbinding.ViewBinding
import app.ui.binding.AnimationBinding
import app.ui.binding.EmptyStateBinding
import app.onboarding.model.ChartEntryItem
import discover.DiscoverLoadMoreItem
import app.holders.BaseViewHolder
import bindings.SimpleItemBinding
import common.ButtonClickAction
import androidx.appcompat.widget.AppCompatButton

// R8's Action0 / TimeframeLazyAction / LazyAction listeners are taken as the function they are: () -> Unit.

/**
 * View holder for the load more view.
 */
class LoadMoreViewHolder : BaseViewHolder<ViewBinding, Any> {
    /**
     * Kind 0 is set by the SimpleItemBinding constructor, 1 by EmptyStateBinding and 2 by
     * AnimationBinding. Any value other than 1 or 2 falls through to super.bind.
     */
    val itemType: Int
    val onLoadMore: () -> Unit

    constructor(binding: SimpleItemBinding, onLoadMore: () -> Unit) : super(binding) {
        this.itemType = 0
        this.onLoadMore = onLoadMore
        (binding.labelView as AppCompatButton).setOnClickListener(ButtonClickAction(this, 11))
    }

    constructor(binding: EmptyStateBinding, loadMoreListener: () -> Unit) : super(binding) {
        this.itemType = 1
        this.onLoadMore = loadMoreListener
    }

    constructor(binding: AnimationBinding, loadMoreListener: () -> Unit) : super(binding) {
        this.itemType = 2
        this.onLoadMore = loadMoreListener
    }

    override fun bind(item: Any) {
        when (itemType) {
            2 -> {
                val model = item as DiscoverLoadMoreItem
                this.boundItem = model
                // The loaded flag lives on the model, not on the holder. Binding the same model
                // object again does not repeat the request, but a recycled holder given a new
                // model does make it.
                if (!model.loaded) {
                    onLoadMore.invoke()
                    model.loaded = true
                }
            }
            1 -> {
                val model = item as ChartEntryItem
                this.boundItem = model
                if (!model.loaded) {
                    onLoadMore.invoke()
                    model.loaded = true
                }
            }
            else -> super.bind(item)
        }
    }
}
