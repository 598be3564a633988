/*
 * Lists the trading venues for one coin as a sectioned RecyclerView: an optional buy-with-fiat row
 * first, then a title and the connected exchanges, then a title and the other exchanges.
 * setExchanges replaces both lists and recomputes which exchange has the best price before
 * refreshing, so bind always sees a current best-price flag. Positions are turned into list
 * indexes by subtracting the rows above them, and the fiat flag shifts every offset by one.
 * Tapping a connected exchange opens trading, while tapping any other opens the API-key portfolio
 * setup for that exchange.
 */
package com.fenmetix.crypto.trading.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TradingExchange
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager
import com.fenmetix.crypto.trading.TradingActivity
import com.fenmetix.crypto.trading.adapter.holder.CategoryViewHolder
import com.fenmetix.crypto.trading.fiat.BuyWithFiatActivity
import com.fenmetix.crypto.util.AnalyticsUtil
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.picasso.PicassoUtil

class BuySellExchangesAdapter(
    private val currency: Constants.Currency,
    private val userSettings: UserSettings,
    private val coin: Coin,
    private val isBuy: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * View types; the literals 2 and 4 in onCreateViewHolder must stay equal to the two
     * exchange-row types.
     */
    companion object {
        private const val TYPE_FIAT = 0
        private const val TYPE_CONNECTED_EXCHANGES_TITLE = 1
        private const val TYPE_CONNECTED_EXCHANGES = 2
        private const val TYPE_OTHER_EXCHANGES_TITLE = 3
        private const val TYPE_OTHER_EXCHANGES = 4
    }

    private val connectedExchanges: MutableList<TradingExchange> = mutableListOf()
    private val otherExchanges: MutableList<TradingExchange> = mutableListOf()
    /**
     * Null only when both exchange lists are empty; rows compare against it with equals to show
     * the best-price label.
     */
    private var bestPriceExchange: TradingExchange? = null
    private var isFiatSupported = false

    /**
     * Seeds the best with the first exchange and then scans all of them, connected first; strict
     * comparisons keep the earlier one on ties. Buying with prices 10, 8, 9 ends on 8; selling
     * ends on 10.
     */
    private fun calculateBestPrice() {
        val allExchanges: List<TradingExchange> = connectedExchanges + otherExchanges
        bestPriceExchange = if (allExchanges.isNotEmpty()) allExchanges[0] else null
        // Lowest price wins when buying, highest when selling
        allExchanges.forEach {
            val exchangePrice: Double = it.getPrice(currency, userSettings)
            val bestPrice: Double = bestPriceExchange?.getPrice(currency, userSettings) ?: 0.0
            if (isBuy && exchangePrice < bestPrice || !isBuy && exchangePrice > bestPrice)
                bestPriceExchange = it
        }
    }


    /**
     * Two title rows always exist, plus the fiat row when supported; with fiat, 2 connected and 1
     * other this gives 6.
     */
    override fun getItemCount(): Int {
        return connectedExchanges.size + otherExchanges.size + if (isFiatSupported) {
            3
        } else {
            2
        }
    }

    /**
     * With fiat, 2 connected and 1 other: 0 fiat, 1 title, 2 and 3 connected, 4 title, 5 other.
     * Without fiat every position moves down by one.
     */
    override fun getItemViewType(position: Int): Int {
        if (isFiatSupported) {
            when (position) {
                0 -> return TYPE_FIAT
                1 -> return TYPE_CONNECTED_EXCHANGES_TITLE
                in 2..connectedExchanges.size + 1 -> return TYPE_CONNECTED_EXCHANGES
                connectedExchanges.size + 2 -> return TYPE_OTHER_EXCHANGES_TITLE
                else -> return TYPE_OTHER_EXCHANGES
            }
        } else {
            when (position) {
                0 -> return TYPE_CONNECTED_EXCHANGES_TITLE
                in 1..connectedExchanges.size -> return TYPE_CONNECTED_EXCHANGES
                connectedExchanges.size + 1 -> return TYPE_OTHER_EXCHANGES_TITLE
                else -> return TYPE_OTHER_EXCHANGES
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_FIAT -> (holder as BuyWithFiatViewHolder).bind(coin)
            TYPE_CONNECTED_EXCHANGES_TITLE -> {
                val viewHolder = holder as CategoryViewHolder
                viewHolder.bind(R.string.label_connected_exchanges)
            }
            TYPE_CONNECTED_EXCHANGES -> {
                val viewHolder = holder as ExchangeViewHolder
                // Skips the rows above the first connected exchange: with fiat, position 3 maps to
                // index 1.
                val connectedExchange = connectedExchanges[position - if (isFiatSupported) 2 else 1]
                viewHolder.bind(
                    currency,
                    userSettings,
                    connectedExchange,
                    coin,
                    true,
                    bestPriceExchange == connectedExchange,
                    isBuy
                )
            }
            TYPE_OTHER_EXCHANGES_TITLE -> {
                val viewHolder = holder as CategoryViewHolder
                viewHolder.bind(R.string.label_other_exchanges)
            }
            TYPE_OTHER_EXCHANGES -> {
                // Skips both titles, the connected rows and the fiat row if present: position 5
                // with fiat and 2 connected gives 5 - 2 - 3 = 0.
                val exchange =
                    otherExchanges[position - connectedExchanges.size - if (isFiatSupported) 3 else 2]
                val viewHolder = holder as ExchangeViewHolder
                viewHolder.bind(
                    currency,
                    userSettings,
                    exchange,
                    coin,
                    false,
                    bestPriceExchange == exchange,
                    false
                )
            }
        }
    }


    /**
     * Only the fiat type and the two exchange types are matched, so both title types fall through
     * to the category layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_FIAT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_buy_with_fiat, parent, false)
                return BuyWithFiatViewHolder(view)
            }
            2, 4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_trade_exchange, parent, false)
                return ExchangeViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recycler_category, parent, false)
                return CategoryViewHolder(view)
            }
        }
    }

    /**
     * Copies the given exchanges into the adapter's own lists, so later changes to the caller's
     * lists do not reach the adapter unless this is called again. Then it refreshes the best price
     * and every row.
     */
    fun setExchanges(
        pConnectedExchanges: List<TradingExchange>,
        pOtherExchanges: List<TradingExchange>
    ) {
        connectedExchanges.clear()
        connectedExchanges.addAll(pConnectedExchanges)
        otherExchanges.clear()
        otherExchanges.addAll(pOtherExchanges)

        calculateBestPrice()
        notifyDataSetChanged()
    }

    fun setFiatSupported(isSupported: Boolean) {
        // Skips the call when nothing changes, so RecyclerView never gets an insert or remove that
        // the item count does not reflect.
        if (isFiatSupported == isSupported) return
        isFiatSupported = isSupported
        // The fiat row is always at position 0, so only that slot is announced; rows below are
        // shifted by RecyclerView.
        if (isSupported) {
            notifyItemInserted(0)
        } else {
            notifyItemRemoved(0)
        }
    }

    private class ExchangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val name: TextView = itemView.findViewById(R.id.label_exchange_name)
        private val price: TextView = itemView.findViewById(R.id.label_price_value)
        private val bestPrice: TextView = itemView.findViewById(R.id.label_best_price)
        private val icon: ImageView = itemView.findViewById(R.id.image_exchange_icon)

        fun bind(
            currency: Constants.Currency,
            userSettings: UserSettings,
            exchange: TradingExchange,
            coin: Coin,
            isConnected: Boolean,
            isBestPrice: Boolean,
            isBuy: Boolean
        ) {
            // The 50dp icon size is converted to pixels for this screen before Picasso resizes the
            // image.
            val imageSize = Utils.dpToPx(itemView.context, 50)
            PicassoUtil.loadOfflineResize(exchange.icon, imageSize, 0, icon)
            name.text = exchange.getName()
            price.text = FormatterUtils.formatPriceWithSign(
                exchange.getPrice(currency, userSettings), currency
            )
            bestPrice.visibility = if (isBestPrice) View.VISIBLE else View.GONE
            // The listener is set again on every bind because holders are reused for different
            // exchanges.
            itemView.setOnClickListener {
                it.context.startActivity(
                    if (isConnected) {
                        AnalyticsUtil.trackTradeFromSelected(coin.identifier, exchange.id)
                        TradingActivity.createIntent(itemView.context, exchange, coin, isBuy)
                    } else {
                        CreateOrUpdatePortfolioManager.createIntent(
                            itemView.context,
                            PortfolioKt.Type.API_KEY,
                            "trading",
                            exchange.id
                        )
                    }
                )
            }
        }
    }

    class BuyWithFiatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(coin: Coin) {
            // Logs the fiat click for this coin before starting the fiat purchase screen.
            itemView.setOnClickListener {
                AnalyticsUtil.trackBuyWithFiatClicked(coin.identifier)
                it.context.startActivity(BuyWithFiatActivity.createIntent(it.context, coin))
            }
        }
    }

}
