/*
 * Holds one radio-button row and passes the bound model's UISettings to the click or long-click
 * handler given at construction. Both listeners are attached once in init and read filterItem at
 * event time, so a reused row reports the model bound most recently, and an unbound row reports
 * nothing.
 */
package app.filters.coins

import androidx.recyclerview.widget.RecyclerView
import app.analytics.setOnClickListener
import app.ui.binding.RadioItemBinding
import com.fenmetix.crypto.home.old_home.filters.model.HomeCoinFilterModel
import handlers.FilterItemLongClickHandler

class FilterViewHolder(
    val binding: RadioItemBinding,
    onItemClick: FilterFragmentCallbacks,
    onItemLongClick: FilterItemLongClickHandler
) : RecyclerView.ViewHolder(binding.radioButton) {

    var filterItem: HomeCoinFilterModel? = null
    val onItemClick: Function1<Any?, Any?> = onItemClick
    val onItemLongClick: Function2<Any?, Any?, Any?> = onItemLongClick

    init {
        val radioButton = binding.radioButton
        setOnClickListener(radioButton) {
            filterItem?.let { this.onItemClick(it.uiSettings) }
        }
        radioButton.setOnLongClickListener { view ->
            filterItem?.let { this.onItemLongClick(view, it.uiSettings) }
            // Returning true consumes the long press, so no ordinary click follows, even when no
            // model is bound.
            true
        }
    }

}
