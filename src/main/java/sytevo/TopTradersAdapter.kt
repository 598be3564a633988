/*
 * Shows the items list in a RecyclerView, picking a row holder from each item's itemType and
 * binding the item to it; items is filled from outside before notifyDataSetChanged is called.
 */
package sytevo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ListItem
import app.holders.BaseViewHolder
import app.holdings.ViewType
import app.placeholder.PlaceholderViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.ConstraintSingleBinding
import app.ui.binding.DashboardBinding2

class TopTradersAdapter(
    listener: TopTradersStateObserver
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<Any>()
    /**
     * Stored as a plain function type and cast back to the observer when item holders are built.
     */
    private val listener: ((Any) -> Unit) = listener

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Every item must be a ListItem, or this cast throws.
        return (items[position] as ListItem).itemType
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // ITEM rows get the observer so they can report taps; any other view type gets a
        // placeholder row.
        return if (viewType == ViewType.ITEM.type) {
            val binding = DashboardBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            MultiTypeViewHolder2(binding, listener as TopTradersStateObserver)
        } else {
            val binding = ConstraintSingleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            PlaceholderViewHolder(binding)
        }
    }
}
