/*
 * Shows one scrolling list of trading exchanges in two sections, each under a category header:
 * connected exchanges first, then the other exchanges. setExchanges replaces both backing lists
 * and redraws the list. getItemViewType maps each position to a header or an exchange row,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder turns the position
 * back into an index in the matching list. Tapping a connected row opens trading, and tapping any
 * other row starts the API-key connection flow for that exchange.
 */
package com.fenmetix.crypto.trading.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.TradingExchange
import com.fenmetix.crypto.models_kt.PortfolioKt.Type
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager
import com.fenmetix.crypto.trading.TradingActivity
import com.fenmetix.crypto.trading.adapter.holder.CategoryViewHolder
import com.fenmetix.crypto.util.AnalyticsUtil
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.picasso.PicassoUtil

/**
 * Every exchange row receives the currency and settings so it can compute and format its balance.
 */
class TradingExchangesAdapter(
    private val currency: Constants.Currency, private val userSettings: UserSettings
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both exchange types share one layout and both title types share another. The type only
     * decides which list onBindViewHolder reads and which click action the row gets.
     */
    companion object {
        private const val TYPE_CONNECTED_EXCHANGES_TITLE = 1
        private const val TYPE_CONNECTED_EXCHANGES = 2
        private const val TYPE_OTHER_EXCHANGES_TITLE = 3
        private const val TYPE_OTHER_EXCHANGES = 4
    }

    /**
     * Only setExchanges fills these lists. Connected entries take positions 1 to size, and the
     * other entries follow the second header.
     */
    private val connectedExchanges = ArrayList<TradingExchange>()
    private val otherExchanges = ArrayList<TradingExchange>()

    /**
     * The two headers are always counted, even when a list is empty, so empty lists still give 2
     * items.
     */
    override fun getItemCount() = connectedExchanges.size + otherExchanges.size + 2

    /**
     * With 2 connected and 3 other exchanges, position 0 is the first header, positions 1-2 are
     * connected exchanges, position 3 is the second header and positions 4-6 are the other
     * exchanges.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> {
                TYPE_CONNECTED_EXCHANGES_TITLE
            }

            position > 0 && position <= connectedExchanges.size -> {
                TYPE_CONNECTED_EXCHANGES
            }

            // When the connected list is empty, this matches position 1, directly after the first
            // header.
            position == connectedExchanges.size + 1 -> {
                TYPE_OTHER_EXCHANGES_TITLE
            }

            else -> {
                TYPE_OTHER_EXCHANGES
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_CONNECTED_EXCHANGES_TITLE -> {
                (holder as CategoryViewHolder).bind(R.string.label_connected_exchanges)
            }

            TYPE_CONNECTED_EXCHANGES -> {
                // Subtracting one skips the first header.
                val exchange = connectedExchanges[position - 1]
                (holder as ExchangeViewHolder).bind(currency, userSettings, exchange, true)
            }

            TYPE_OTHER_EXCHANGES_TITLE -> {
                (holder as CategoryViewHolder).bind(R.string.label_other_exchanges)
            }

            TYPE_OTHER_EXCHANGES -> {
                // Subtracts both headers and the connected section: with 2 connected exchanges,
                // position 4 maps to otherExchanges[0].
                val exchange = otherExchanges[position - connectedExchanges.size - 2]
                (holder as ExchangeViewHolder).bind(currency, userSettings, exchange)
            }
        }
    }

    /**
     * Both title types fall to the else branch and get the category layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_CONNECTED_EXCHANGES || viewType == TYPE_OTHER_EXCHANGES) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_trade_portfolio, parent, false)
            holder = ExchangeViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recycler_category, parent, false)
            holder = CategoryViewHolder(view)
        }
        return holder
    }

    /**
     * The given elements are copied into the adapter's own lists, so later changes to the caller's
     * lists are not seen. Because section sizes, and therefore every position after the first
     * header, may shift, the whole list is rebound.
     */
    fun setExchanges(
        pConnectedExchanges: List<TradingExchange>,
        pOtherExchanges: List<TradingExchange>
    ) {
        connectedExchanges.clear()
        connectedExchanges.addAll(pConnectedExchanges)
        otherExchanges.clear()
        otherExchanges.addAll(pOtherExchanges)
        notifyDataSetChanged()
    }

    private class ExchangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.label_portfolio_name)
        private val balance: TextView = itemView.findViewById(R.id.label_balance)
        private val balanceValue: TextView = itemView.findViewById(R.id.label_balance_value)
        private val icon: ImageView = itemView.findViewById(R.id.image_portfolio_icon)

        /**
         * isConnected defaults to false, so only the connected section passes true; this flag
         * alone decides the click target.
         */
        fun bind(
            currency: Constants.Currency, userSettings: UserSettings,
            exchange: TradingExchange, isConnected: Boolean = false
        ) {
            // The icon is loaded at 50dp converted to pixels for this device.
            PicassoUtil.loadOfflineResize(
                exchange.icon, Utils.dpToPx(itemView.context, 50), 0, icon
            )
            name.text = exchange.getName()
            balance.text = "${itemView.context.getString(R.string.label_balance)}:"
            balanceValue.text = FormatterUtils.formatPriceWithSign(
                exchange.getBalance(currency, userSettings), currency
            )

            // Connected exchanges open trading, others open the API key connection flow
            itemView.setOnClickListener {
                // For a connected exchange, the selection is recorded with its id before the
                // trading screen is opened for it.
                val intent: Intent = if (isConnected) {
                    AnalyticsUtil.trackTradeFromSelected(null, exchange.id)
                    TradingActivity.createIntent(it.context, exchange)
                } else {
                    // For an unconnected exchange, this opens portfolio creation in API-key mode,
                    // tagged "trading" and carrying the exchange id.
                    CreateOrUpdatePortfolioManager.createIntent(
                        it.context, Type.API_KEY, "trading", exchange.id
                    )
                }
                // The context comes from the clicked view, so no Activity reference is held by the
                // holder.
                it.context.startActivity(intent)
            }
        }
    }
}
