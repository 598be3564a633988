package discover.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemViewHolder
import app.analytics.ListItem
import app.ui.binding.ItemDiscoverScreenLayoutBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.activity.DiscoverItemsByTypeFragment
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.discover.model.DiscoverItemType

/**
 * A group's items of DiscoverItemsByTypeFragment two to a row and, while more may follow, a loader
 * row that asks the view model for the next page when it shows; a tap on an item goes to the
 * fragment's item callback.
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
        if (viewType == DiscoverItemType.Loader.type) return object : RecyclerView.ViewHolder(ProgressBar(parent.context)) {}
        // An item is the card kind, full width in its cell (its tap is LambdaDispatcher 20)
        return ItemViewHolder(ItemDiscoverScreenLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false), { fragment.onItemClick(it as DiscoverItemModel) }, true)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is DiscoverItemModel) {
            (holder as ItemViewHolder).bind(item)
        } else {
            fragment.viewModel.lazyAction()
        }
    }
}
