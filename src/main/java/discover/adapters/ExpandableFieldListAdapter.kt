package discover.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemViewHolder
import app.ui.binding.ItemDiscoverDetailsExpandableFieldBinding
import com.fenmetix.crypto.discover.model.DiscoverDetailsExpandableField

/**
 * The expandable fields of DiscoverDetailsFragment's item (the reasons it is shown), each row
 * app.adapter.ItemViewHolder's field kind; a tap goes to [onToggle] (the view model's fieldToggle).
 */
class ExpandableFieldListAdapter(
    private val onToggle: (Any?) -> Unit
) : RecyclerView.Adapter<ItemViewHolder>() {
    private val items = mutableListOf<DiscoverDetailsExpandableField>()

    /** The toggle posts the same list again after changing a field in place, so every row is redrawn. */
    fun submitList(list: List<DiscoverDetailsExpandableField>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(ItemDiscoverDetailsExpandableFieldBinding.inflate(LayoutInflater.from(parent.context), parent, false), onToggle)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(items[position])
}
