/*
 * Shows the user's portfolio holdings as a selectable list. A tap on a row hands that
 * PortfolioItem to the listener given by the caller. The list is read as given, with no method to
 * replace or refresh it.
 */
package com.fenmetix.crypto.trading.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.util.FormatterUtils

class ChooseCoinAdapter(val currencies: List<PortfolioItem>, val listener: (PortfolioItem) -> Unit) :
    RecyclerView.Adapter<ChooseCoinAdapter.CurrencyHolder>() {
    override fun getItemCount(): Int {
        return currencies.size
    }

    override fun onBindViewHolder(holder: CurrencyHolder, position: Int) {
        // The listener is set on every bind because holders are recycled across positions.
        holder.bindHolder(currencies[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyHolder {
        return CurrencyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_currency_trade_select, parent, false)
        )
    }

    class CurrencyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon = itemView.findViewById<ImageView>(R.id.image)

        private val title = itemView.findViewById<TextView>(R.id.label_title)
        private val balance = itemView.findViewById<TextView>(R.id.label_description)

        fun bindHolder(item: PortfolioItem, listener: (PortfolioItem) -> Unit) {
            itemView.setOnClickListener { listener(item) }
            // Rows show the coin name with its symbol in brackets.
            title.text = String.format("%s (%s)", item.coinName, item.coinSymbol)
            // When part of the holding is locked in orders, available is the count minus that
            // amount: a count of 5 with 2 on orders shows available 3 and on orders 2. Otherwise
            // the whole count is shown as available.
            if (item.onOrderCount > 0) {
                balance.text = String.format(
                    "%s: %s  %s: %s",
                    itemView.context.getString(R.string.label_available),
                    FormatterUtils.formatCleanPrice(item.count - item.onOrderCount),
                    itemView.context.getString(R.string.label_on_orders),
                    FormatterUtils.formatCleanPrice(item.onOrderCount)
                )
            } else {
                balance.text = String.format(
                    "%s: %s",
                    itemView.context.getString(R.string.label_available),
                    FormatterUtils.formatCleanPrice(item.count)
                )
            }
            // The icon is loaded last, after the text fields have been set.
            PortfolioItem.loadCoinIcon(item, icon)
        }
    }
}
