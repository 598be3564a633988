/*
 * Shows a header, the list of links and a load-more footer in one RecyclerView, with adapter
 * positions offset by one for the header. The owning code fills items, sets loading and then
 * notifies. The view type picks which holder is created and bound. Link rows receive the action,
 * copy and share callbacks, and a footer click goes to the action listener.
 */
package app.dorlelor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.DispatchClickListener
import app.stories.MarkdownParserConfig
import app.ui.binding.ItemPublicLinkBinding
import clicks.DeFiAllShimmerViewHolder
import com.fenmetix.crypto.R

class DorleLorAdapter(
    private val onActionListener: MarkdownParserConfig,
    private val onShare: DorleLorCallback,
    private val onCopy: DorleLorCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headerViewType = 1
    private val itemViewType = 2
    private val footerViewType = 3

    val items = ArrayList<LinkItem>()
    var loading = false

    /**
     * Replaces the entry with the same id and keeps its position. If no entry has that id, nothing
     * changes and no refresh is posted.
     */
    fun updateItem(item: LinkItem) {
        items.firstOrNull { item.id == it.id }?.let {
            val index = items.indexOf(it)
            items.remove(it)
            items.add(index, item)
            notifyDataSetChanged()
        }
    }

    /**
     * Adds one row each for the header and footer, so an empty list still gives 2 rows, and with 3
     * links the footer sits at position 4.
     */
    override fun getItemCount() = items.size + 2

    override fun getItemViewType(position: Int) = when (position) {
        0 -> headerViewType
        items.size + 1 -> footerViewType
        else -> itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Link rows read items[position - 1] because position 0 is the header. The header holder
        // gets no binding.
        if (holder.itemViewType == itemViewType) {
            (holder as LinkViewHolder).bind(items[position - 1])
        } else if (holder.itemViewType == footerViewType) {
            val footer = holder as FooterViewHolder
            footer.bind(loading)
            footer.itemView.setOnClickListener(DispatchClickListener(25, footer, onActionListener))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {

            headerViewType -> DeFiAllShimmerViewHolder(inflater.inflate(R.layout.custom_article_model, parent, false))
            footerViewType -> FooterViewHolder(inflater.inflate(R.layout.view_item_load_more, parent, false))
            else -> LinkViewHolder(ItemPublicLinkBinding.inflate(inflater, parent, false), onActionListener, onCopy, onShare)
        }
    }
}
