/*
 * Feeds a RecyclerView of radio-button rows from the mutable items list, which callers replace
 * directly and must then notify the adapter about. Each bound row shows its model's title and
 * selected flag, and every view holder created receives the same click and long-click handlers.
 */
package app.filters.coins

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RadioItemBinding
import com.fenmetix.crypto.home.old_home.filters.model.HomeCoinFilterModel
import handlers.FilterItemLongClickHandler

class FilterAdapter(
    val onItemClick: FilterFragmentCallbacks,
    val onItemLongClick: FilterItemLongClickHandler,
) : RecyclerView.Adapter<FilterViewHolder>() {

    val items = ArrayList<HomeCoinFilterModel>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val item = items[position]
        // Stored on the holder because its listeners, attached once, read whichever model was
        // bound last.
        holder.filterItem = item
        holder.binding.radioButton.text = item.title
        holder.binding.radioButton.setChecked(item.selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val from = LayoutInflater.from(parent.context)
        return FilterViewHolder(RadioItemBinding.inflate(from, parent), onItemClick, onItemLongClick)
    }

}
