/*
 * Shows the home search results in a RecyclerView. submitItems replaces the whole list, and each
 * item's own type picks the layout: a header layout for title rows and a result layout for the
 * rest. Both are wrapped in MultiTypeViewHolder, which binds the item at each position.
 */
package com.fenmetix.crypto.home.new_home.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ListItem
import app.placeholder.MultiTypeViewHolder
import app.search3.HomeSearchActionHandler
import app.search3.SearchItemType
import app.ui.binding.DashboardBinding
import app.ui.binding.ToolbarBinding
import com.fenmetix.crypto.R

/**
 * The home search list: each section's title row followed by its result rows, both on
 * MultiTypeViewHolder (view type 23 the title, 24 the result: icon, name, label and, for wallets,
 * the 24h profit). A tap on a result goes to [onItemClick].
 */
class HomeSearchAdapter(private val onItemClick: HomeSearchActionHandler) : RecyclerView.Adapter<MultiTypeViewHolder>() {

    private val items = ArrayList<ListItem>()

    /**
     * Replaces all rows and redraws every one with no diffing; an empty list clears the results.
     */
    fun submitItems(list: List<ListItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The item supplies its own view type; onCreateViewHolder treats only
     * SearchItemType.HEADER.type as a title and any other value as a result.
     */
    override fun getItemViewType(position: Int) = items[position].getItemType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiTypeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == SearchItemType.HEADER.type) {
            // Title rows get no click handler.
            return MultiTypeViewHolder(ToolbarBinding(inflater.inflate(R.layout.item_home_search_header, parent, false), 2), 23)
        }
        val root = inflater.inflate(R.layout.item_home_search, parent, false) as ViewGroup
        // The result row's views are passed to DashboardBinding in this fixed order.
        val binding = DashboardBinding(
            root,
            root.findViewById(R.id.image_search_item_icon),
            root.findViewById(R.id.image_search_item_sub_icon),
            root.findViewById(R.id.layout_search_item_names),
            root.findViewById(R.id.layout_search_item_profit),
            root.findViewById(R.id.label_search_item_profit),
            root.findViewById(R.id.label_search_item_profit_percent),
            root.findViewById(R.id.label_search_item_label),
            root.findViewById(R.id.label_search_item_name),
            2
        )
        // The click handler goes only to result rows, so only a tap on a result reaches
        // onItemClick.
        return MultiTypeViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: MultiTypeViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
