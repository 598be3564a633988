package discover.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.adapter.ItemViewHolder
import app.ui.binding.ItemDiscoverScreenLayoutBinding
import com.fenmetix.crypto.discover.model.DiscoverItemModel

/**
 * The discover list row's adapter (app.placeholder.MultiItemViewHolder kind 8, made through LazyAction 0 with the
 * row's listener). A group's items as ItemViewHolder's card kind at the card's own width, side by side; a tap on a
 * card hands its item to [clickListener].
 */
class DiscoverItemAdapter(private val clickListener: (Any?) -> Unit) :
    ListAdapter<DiscoverItemModel, ItemViewHolder>(object : DiffUtil.ItemCallback<DiscoverItemModel>() {
        override fun areItemsTheSame(oldItem: DiscoverItemModel, newItem: DiscoverItemModel) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: DiscoverItemModel, newItem: DiscoverItemModel) = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(ItemDiscoverScreenLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false), clickListener, false)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(getItem(position))
}
