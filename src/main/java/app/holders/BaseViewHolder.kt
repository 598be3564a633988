/*
 * Base RecyclerView holder built from a view binding. It keeps the binding root's context and the
 * item last passed to bind.
 */
package app.holders

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding as ViewBindingHolder

@Suppress("UNCHECKED_CAST")
abstract class BaseViewHolder<T : ViewBindingHolder,out V : Any>(
    binding: T,
) : RecyclerView.ViewHolder(binding.root){
    val context = binding.root.context
    var boundItem: @UnsafeVariance V? = null
    open fun bind(item: @UnsafeVariance V) {
        boundItem = item
    }
}
