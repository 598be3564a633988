package app.placeholder

// The rest of the built LoadMoreViewHolder (src/main/java): the "load more" button row; its binding
// (bindings.SimpleItemBinding) and click action (common.ButtonClickAction kind 11) wait.

import bindings.SimpleItemBinding
import common.ButtonClickAction
import androidx.appcompat.widget.AppCompatButton

class LoadMoreViewHolder {
    constructor(binding: SimpleItemBinding, onLoadMore: () -> Unit) : super(binding) {
        this.itemType = 0
        this.onLoadMore = onLoadMore
        (binding.labelView as AppCompatButton).setOnClickListener(ButtonClickAction(this, 11))
    }
}
