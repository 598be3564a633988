/*
 * Shows a list of ListItem entries that mixes normal rows with an empty-state row. getItemViewType
 * reports each item's own itemType, onCreateViewHolder turns that value into one of two holders,
 * and onBindViewHolder passes the item to whichever holder RecyclerView supplies for that type.
 * Normal rows report through the item listener, and the empty state reports through the
 * no-argument secondary listener.
 */
package app.ui.adapters

import app.analytics.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EmptyStateBinding
import app.ui.binding.ScreenBinding
import com.fenmetix.crypto.R
import app.holders.BaseViewHolder
import app.portfolio.analytics.ItemsListItemType
import app.placeholder.MultiTypeViewHolder
import app.placeholder.MultiTypeViewHolder2

class MixedItemsAdapter(
    private val listener: (item: Any) -> Unit,
    private val secondaryListener: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = arrayListOf<ListItem>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ItemsListItemType.ITEMS_LIST_ITEM.type -> {
                MultiTypeViewHolder(
                    ScreenBinding.bind(inflater.inflate(R.layout.view_list_item, parent, false)),
                    listener
                )
            }

            // Every other view type is shown as the empty state
            else -> {
                MultiTypeViewHolder2(
                    EmptyStateBinding.bind(inflater.inflate(R.layout.view_empty_state, parent, false)),
                    secondaryListener,
                    22
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int  = items[position].itemType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast is unchecked: both holders are treated as BaseViewHolder taking the item as
        // Any, and a holder of any other type fails here with ClassCastException.
        @Suppress("UNCHECKED_CAST")
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }
}
