/*
 * Shows a list of connections as full-width buttons. submit replaces the whole list and redraws
 * every row, each row gets its own button built in code rather than inflated, and binding fills
 * that button and wires its tap to the callback with that row's connection.
 */
package com.walletconnect

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.coins.dto.ConnectionPortfolioDto
import com.fenmetix.crypto.widgets.ConnectPortfolioButton

/**
 * R8-repackaged app class: the suggested connections as buttons (icon and name); a tap hands the
 * connection to [callback].
 */
class PortfolioAdapter(private val callback: (ConnectionPortfolioDto) -> Unit) :
    RecyclerView.Adapter<PortfolioAdapter.Holder>() {

    private val items = ArrayList<ConnectionPortfolioDto>()

    fun submit(list: List<ConnectionPortfolioDto>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val button = ConnectPortfolioButton(parent.context)
        // Converts 14dp to pixels and truncates the result; for example, a density of 2.0 gives
        // 28px of padding on every side.
        val pad = (14 * parent.resources.displayMetrics.density).toInt()
        button.setPadding(pad, pad, pad, pad)
        button.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(button)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.button.setName(item.name)
        holder.button.setIconUrl(item.image)
        // The listener captures this row's item, so rebinding a recycled button replaces the
        // connection its tap hands over.
        holder.button.setOnClickListener { callback(item) }
    }

    class Holder(val button: ConnectPortfolioButton) : RecyclerView.ViewHolder(button)
}
