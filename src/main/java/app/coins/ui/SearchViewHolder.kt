package app.coins.ui

import android.view.View
import app.holders.BaseViewHolder
import app.portfolio4.SearchSortOrder
import app.portfolio4.limits.ManagePortfoliosCallback
import app.ui.binding.SwitchableRootBinding

/**
 * Holder for the mode 0 search row. The adapter invokes onRootAttached with the root each time the
 * row is attached.
 */
class SearchViewHolder(
    val binding: SwitchableRootBinding,
    onRootAttached: ManagePortfoliosCallback?,
) : BaseViewHolder<SwitchableRootBinding, Any>(binding) {
    /**
     * Null when no callback was given; the adapter then skips the call.
     */
    val onRootAttached: ((View) -> Unit)? = onRootAttached

    override fun bind(item: Any) {
        // Nothing is bound for the search row; the item only has to be of the expected type.
        item as SearchSortOrder
    }
}
