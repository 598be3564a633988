/*
 * Shows a plain list as coin cards with a single view type, and every holder gets both click
 * callbacks. setItems replaces the whole list and redraws every row, with no diffing.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.holders.BaseViewHolder
import app.placeholder.MultiItemViewHolder
import app.ui.binding.CoinCardBinding
import app.portfolio.ui.NetworkSelectionCallbacks

class PortfolioItemsAdapter(
    private val onItemClick: NetworkSelectionCallbacks,
    private val onItemLongClick: NetworkSelectionCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps its own list, so later changes to the caller's list reach it only through
     * setItems.
     */
    private val items = ArrayList<Any?>()

    fun setItems(items: List<Any?>) {

        this@PortfolioItemsAdapter.items.clear()
        this@PortfolioItemsAdapter.items.addAll(items)

        // Every row rebinds, even unchanged ones.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A null entry fails the cast to Any and throws, so the list given to setItems should hold no
     * nulls.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as BaseViewHolder<*, Any>).bind(
            items[position] as Any
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return MultiItemViewHolder(
            CoinCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            ),
            onItemClick,
            onItemLongClick
        )
    }
}
