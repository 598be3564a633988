package discover.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ListItem
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.activity.DiscoverItemsByTypeFragment
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.discover.model.DiscoverItemType

/**
 * Written from its caller (DiscoverItemsByTypeFragment): a group's items two to a row and, while
 * more may follow, a loader row that asks the view model for the next page when it shows; a tap on
 * an item goes to the fragment's item callback.
 */
class DiscoverLoadMoreAdapter(
    private val fragment: DiscoverItemsByTypeFragment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<ListItem>()

    /** DiscoverItemsCallback kind 1's name for [setData]. */
    fun submitList(list: List<ListItem>?) = setData(list)

    fun setData(list: List<ListItem>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getItemType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == DiscoverItemType.Loader.type) {
            ProgressBar(parent.context)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.item_discover_item, parent, false)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is DiscoverItemModel) {
            holder.itemView.findViewById<TextView>(R.id.discover_item_title).text = item.title
            holder.itemView.findViewById<TextView>(R.id.discover_item_description).text = item.description
            holder.itemView.setOnClickListener { fragment.onItemClick(item) }
        } else {
            fragment.viewModel.lazyAction()
        }
    }
}
