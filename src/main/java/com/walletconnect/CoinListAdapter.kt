/*
 * Turns CoinListItem rows into item_category_coin views. submit replaces the whole list, and each
 * bind fills one view from the row at its position and sets its tap to pass that row to onClick.
 * Holder keeps no view references, so every bind finds its six views again by id.
 */
package com.walletconnect

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

/** Rows of a category's coin list: rank, icon, name and symbol, price, 24h change; a tap hands the row to onClick. */
class CoinListAdapter(private val onClick: (Any?) -> Unit) : RecyclerView.Adapter<CoinListAdapter.Holder>() {

    private val rows = ArrayList<CoinListItem>()

    /**
     * Copying into the adapter's own list keeps later edits to the caller's list from reaching the
     * rows, and notifyDataSetChanged then redraws every row.
     */
    fun submit(items: List<CoinListItem>) {
        rows.clear()
        rows.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_coin, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = rows[position]
        holder.itemView.findViewById<TextView>(R.id.label_category_coin_rank).text = item.rank.toString()
        holder.itemView.findViewById<TextView>(R.id.label_category_coin_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.label_category_coin_symbol).text = item.symbol
        holder.itemView.findViewById<TextView>(R.id.label_category_coin_price).text = item.formattedPrice
        holder.itemView.findViewById<ProfitLossTextView>(R.id.label_category_coin_change)
            .setProfitLossText(item.percentChange24h, item.formattedPercentChange24h)
        ImageLoader.loadOptional(item.iconUrl, view = holder.itemView.findViewById<ImageView>(R.id.image_category_coin_icon))
        // The listener is set again on each bind, so a recycled view reports the row it now shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view)
}
