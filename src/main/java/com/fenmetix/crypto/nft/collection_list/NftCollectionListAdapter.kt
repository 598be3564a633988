/*
 * Turns a list of ListItem into RecyclerView rows: NFT collections become rank, name, floor,
 * change and volume rows, and the LOADING view type becomes a bare loader row. Each item's
 * itemType picks the row type, and binding fills only collection rows. The items list is read
 * directly by position.
 */
package com.fenmetix.crypto.nft.collection_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ListItem
import app.nft.model.CollectionItemType
import app.ui.binding.ImageViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTCollectionModel
import com.fenmetix.crypto.util.FormatterUtils

/**
 * The NFT tab's rows (res/layout/item_nft_collection_list.xml), one per NFTCollectionModel; a tap hands the
 * collection's id to [onCollection] (the fragment opens its page). The trailing app.nft.model.LoadingItem (more
 * pages to come, app.bridge.WrappedDelegate) shows the loader row.
 */
class NftCollectionListAdapter(private val onCollection: (String) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by position on every bind. After changing it, call a notify method or the list will not
     * redraw.
     */
    val items = ArrayList<ListItem>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.findViewById(R.id.nft_list_item_rank)
        val name: TextView = view.findViewById(R.id.nft_list_item_name)
        val floor: TextView = view.findViewById(R.id.nft_list_item_floor)
        val floorCurrency: TextView = view.findViewById(R.id.nft_list_item_floor_currency)
        val change: TextView = view.findViewById(R.id.nft_list_item_change)
        val volume: TextView = view.findViewById(R.id.nft_list_item_volume)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The view type is taken from each item's own itemType, so an item's type decides which holder
     * it gets.
     */
    override fun getItemViewType(position: Int): Int = items[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == CollectionItemType.LOADING.type) {
            // The loader row shows no data, so a plain anonymous holder is enough.
            object : RecyclerView.ViewHolder(ImageViewBinding.inflate(LayoutInflater.from(parent.context), parent).root) {}
        } else {
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_nft_collection_list, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items that are not collections, such as the loader, bind nothing.
        val model = items[position] as? NFTCollectionModel ?: return
        // The cast relies on a collection's view type not being LOADING, which is what gave it a
        // Holder in onCreateViewHolder.
        holder as Holder
        // With no rank from the model, the row's position counts from one: position 0 shows "1".
        holder.rank.text = model.rank ?: (position + 1).toString()
        holder.name.text = model.name
        holder.floor.text = model.floorPrice ?: "-"
        holder.floorCurrency.text = model.floorPriceCurrency.orEmpty()
        // A null 24h change shows "-", otherwise FormatterUtils formats it as a percent.
        holder.change.text = model.floorPriceChange24?.let { FormatterUtils.formatPercent(it) } ?: "-"
        holder.volume.text = model.volume ?: "-"
        // Hands over the bound model's id, so a recycled row opens the collection it currently
        // shows.
        holder.itemView.setOnClickListener { onCollection(model.id) }
    }
}
