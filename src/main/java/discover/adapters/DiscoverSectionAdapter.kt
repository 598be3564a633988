package discover.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemViewHolder
import app.analytics.ListItem
import app.ui.binding.ItemDiscoverGroupBinding
import app.ui.binding.ConstraintRecyclerBinding
import app.placeholder.MultiItemViewHolder
import app.discover.DiscoverListItem
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.discover.model.DiscoverSectionItemType

/**
 * The discover sections of DiscoverGroupsFragment and PortfolioDiscoverFragment, each group's
 * header (its title and "See all", which opens the group) followed by the row of its items (a tap
 * on one reports it when [onItemClick] is given).
 */
class DiscoverSectionAdapter(
    private val onItemClick: ((DiscoverItemModel) -> Unit)? = null,
    private val onGroupClick: ((DiscoverGroupModel) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<ListItem>()

    fun submitList(list: List<ListItem>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    /** A group as its header and its items' row. */
    fun addData(group: DiscoverGroupModel) {
        items.add(group)
        items.add(DiscoverListItem(group.type, group.items))
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getItemType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == DiscoverSectionItemType.Header.type) {
            // The group header kind (its tap is LambdaDispatcher 19); "See all" passes its tap to the row
            ItemViewHolder(ItemDiscoverGroupBinding.inflate(inflater, parent, false)) { onGroupClick?.invoke(it as DiscoverGroupModel) }.apply {
                itemView.findViewById<View>(R.id.discover_section_see_all).setOnClickListener { itemView.performClick() }
            }
        } else {
            // The discover list row (MultiItemViewHolder kind 8): the group's cards side by side
            val row = inflater.inflate(R.layout.item_discover_list, parent, false) as ConstraintLayout
            MultiItemViewHolder(ConstraintRecyclerBinding(row, row.findViewById(R.id.recyclerView))) { onItemClick?.invoke(it as DiscoverItemModel) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is DiscoverGroupModel -> (holder as ItemViewHolder).bind(item)
            is DiscoverListItem -> (holder as MultiItemViewHolder).bind(item)
        }
    }
}
