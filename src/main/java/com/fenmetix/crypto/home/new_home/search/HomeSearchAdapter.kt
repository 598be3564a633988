package com.fenmetix.crypto.home.new_home.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ListItem
import app.image.ImageLoader
import app.search3.SearchItemType
import com.fenmetix.crypto.R
import home.model.SearchItemDataModel
import home.model.SearchItemModel

/**
 * The home search list: each section's title row followed by its result rows (icon, name, label
 * and, for wallets, the 24h profit). A tap on a result goes to [onItemClick].
 */
class HomeSearchAdapter(private val onItemClick: (ListItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<ListItem>()

    fun submitItems(list: List<ListItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getItemType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = if (viewType == SearchItemType.HEADER.type) R.layout.item_home_search_header else R.layout.item_home_search
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is SearchItemModel -> (view as TextView).text = item.title
            is SearchItemDataModel -> {
                view.findViewById<TextView>(R.id.label_search_item_name).apply {
                    text = item.name
                    visibility = if (item.showName) View.VISIBLE else View.GONE
                }
                view.findViewById<TextView>(R.id.label_search_item_label).apply {
                    text = item.label
                    visibility = if (item.showLabel) View.VISIBLE else View.GONE
                }
                view.findViewById<TextView>(R.id.label_search_item_profit).apply {
                    text = if (item.showProfit) "${item.formattedProfit} (${item.formattedProfitPercent})" else ""
                    visibility = if (item.showProfit) View.VISIBLE else View.GONE
                }
                ImageLoader.loadOptional(item.icon, null, view.findViewById<ImageView>(R.id.image_search_item_icon))
                view.setOnClickListener { onItemClick(item) }
            }
        }
    }
}
