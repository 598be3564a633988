/*
 * Holds a binding's root as the item view and stores the bound item; overrides of setItem must
 * call super or item stays unset.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding as ViewBindingHolder

abstract class BaseViewHolder constructor(binding: ViewBindingHolder) : RecyclerView.ViewHolder(binding.root) {
    @JvmField
    var item: Any? = null

    open fun setItem(item: Any) {
        this.item = item
    }
}
