package discover.adapters

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.discover.model.DiscoverDetailsField
import com.fenmetix.crypto.discover.model.DiscoverLinkModel
import com.fenmetix.crypto.discover.model.DiscoverPortfolioModel

// The lists of a discover item's details sheet (DiscoverDetailsFragment), each row a title over a
// second line (layout item_discover_item).

/** Rows of two texts; [bind] gives a row's title and second line, [onClick] what its tap does. */
abstract class TwoLineListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<T>()

    fun submitList(list: List<T>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    abstract fun bind(item: T): Pair<String, String?>
    open fun onClick(item: T) {}

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_discover_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val (title, line) = bind(item)
        holder.itemView.findViewById<TextView>(R.id.discover_item_title).text = title
        holder.itemView.findViewById<TextView>(R.id.discover_item_description).text = line.orEmpty()
        holder.itemView.setOnClickListener { onClick(item) }
    }
}

/**
 * The item's texts in a row (DiscoverDetailsCallback kind 5 fills it), starting with [images]
 * (DiscoverDetailsAdapterFactory kind 0 passes the view model's).
 */
class CarouselAdapter(images: List<String> = emptyList()) : TwoLineListAdapter<String>() {
    init {
        items.addAll(images)
    }

    override fun bind(item: String) = item to null
}

/** The item's links; a tap opens the link (DispatchingLambda kind 12). */
class LinkListAdapter(private val fragment: DiscoverDetailsFragment) : TwoLineListAdapter<DiscoverLinkModel>() {
    override fun bind(item: DiscoverLinkModel) = item.text to item.linkUrl
    override fun onClick(item: DiscoverLinkModel) = app.callbacks3.DispatchingLambda(12, fragment, item)(null)
}

/** The item's detail fields, title and value. */
class FieldListAdapter : TwoLineListAdapter<DiscoverDetailsField>() {
    override fun bind(item: DiscoverDetailsField) = item.title to item.value
}

/** Plain texts (the reasons the item is shown). */
class TextListAdapter : TwoLineListAdapter<String>() {
    override fun bind(item: String) = item to null
}

/**
 * The user's portfolios the item concerns, with their address when they have one: a tap on the address gives
 * [onCopy] the full address, a tap on the row gives [onOpen] the portfolio's id (DiscoverDetailsCallback kinds 1, 2).
 */
class PairListAdapter(
    private val onCopy: (Any?) -> Unit,
    private val onOpen: (Any?) -> Unit,
) : TwoLineListAdapter<DiscoverPortfolioModel>() {
    override fun bind(item: DiscoverPortfolioModel) = item.name to (if (item.showAddress) item.formattedAddress else null)
    override fun onClick(item: DiscoverPortfolioModel) = onOpen(item.id)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        val address = item.address?.takeIf { item.showAddress }
        holder.itemView.findViewById<TextView>(R.id.discover_item_description)
            .setOnClickListener(address?.let { { _: android.view.View -> onCopy(it) } })
    }
}
