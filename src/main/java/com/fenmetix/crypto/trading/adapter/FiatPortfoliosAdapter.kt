/*
 * Builds a sectioned RecyclerView list of trade portfolios to pick from when buying a coin with
 * fiat: a header and the app's own wallets, then a header and connected exchanges, then a header
 * and connected wallets. getItemViewType maps each flat position to a section using offsets
 * derived from the three lists and csWalletsCount, and onBindViewHolder reuses the same offsets to
 * index into those lists, so the two must change together. setPortfolios replaces all three lists,
 * marks the data as loaded and refreshes everything; before that, only the three headers are
 * shown. Tapping a row passes its portfolio to onPortfolioClickListener, but an exchange without
 * an address first requests a deposit address.
 */
package com.fenmetix.crypto.trading.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.FiatCryptoOption
import com.fenmetix.crypto.models_kt.TradePortfolio
import com.fenmetix.crypto.trading.TradingManager
import com.fenmetix.crypto.trading.adapter.holder.CategoryViewHolder
import com.fenmetix.crypto.trading.adapter.holder.PortfolioViewHolder
import com.fenmetix.crypto.util.Utils
import java.util.Locale

/**
 * The coin and the fiat-crypto option are used only when a connected exchange needs a deposit
 * address generated.
 */
class FiatPortfoliosAdapter(
    private val currency: Constants.Currency,
    private val userSettings: UserSettings,
    private val coin: Coin,
    private val fiatCryptoOption: FiatCryptoOption,
    private val onCsWalletCreateListener: () -> Unit,
    private val onPortfolioClickListener: (tradePortfolio: TradePortfolio) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_CS_WALLETS_TITLE = 0
        private const val TYPE_CS_WALLET_CREATE = 1
        private const val TYPE_CS_WALLETS = 2
        private const val TYPE_CONNECTED_EXCHANGES_TITLE = 3
        private const val TYPE_CONNECTED_EXCHANGES = 4
        private const val TYPE_CONNECTED_WALLETS_TITLE = 5
        private const val TYPE_CONNECTED_WALLETS = 6
    }

    private val csWallets = arrayListOf<TradePortfolio>()
    private val connectedExchanges = arrayListOf<TradePortfolio>()
    private val connectedWallets = arrayListOf<TradePortfolio>()

    /**
     * Stays false until setPortfolios runs, so an empty wallet list before loading is not mistaken
     * for having no wallets, and the create row stays hidden.
     */
    private var isLoaded = false

    // A single "create wallet" row is shown once loaded with no wallets
    private val csWalletsCount: Int
        get() {
            return when {
                csWallets.isEmpty() && isLoaded -> 1
                else -> csWallets.size
            }
        }

    override fun getItemCount(): Int {
        // The 3 counts the three section headers; for example, 2 own wallets, 1 exchange and 1
        // wallet give 3 + 2 + 1 + 1 = 7 rows.
        return 3 + csWalletsCount + connectedExchanges.size + connectedWallets.size
    }

    /**
     * With 2 own wallets, 1 exchange and 1 wallet: 0 is the first header, 1–2 are own wallets, 3
     * (2 + 1) is the exchanges header, 4 is the exchange, 5 (2 + 1 + 2) is the wallets header and
     * 6 is the wallet. The create check must come before the range check. When there are no own
     * wallets, 1..0 is empty, so position 1 becomes the exchanges header before loading.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> TYPE_CS_WALLETS_TITLE
            position == 1 && csWallets.isEmpty() && isLoaded -> TYPE_CS_WALLET_CREATE
            position in 1..csWallets.size -> TYPE_CS_WALLETS
            position == csWalletsCount + 1 -> TYPE_CONNECTED_EXCHANGES_TITLE
            position > csWalletsCount + 1 && position <= csWalletsCount + connectedExchanges.size + 1 -> TYPE_CONNECTED_EXCHANGES
            position == csWalletsCount + connectedExchanges.size + 2 -> TYPE_CONNECTED_WALLETS_TITLE
            else -> TYPE_CONNECTED_WALLETS
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The header joins the app name with the lowercased wallet label, using Locale.ROOT so
            // the lowercasing does not depend on the device language.
            TYPE_CS_WALLETS_TITLE -> (holder as CategoryViewHolder).bind(
                java.lang.String.format(
                    "%s %s",
                    holder.itemView.context.getString(R.string.app_name),
                    holder.itemView.context.getString(R.string.label_wallet)
                        .lowercase(Locale.ROOT)
                )
            )
            TYPE_CS_WALLET_CREATE -> (holder as CsWalletCreateViewHolder).bind(
                onCsWalletCreateListener
            )
            TYPE_CS_WALLETS -> (holder as PortfolioViewHolder).bind(
                currency,
                userSettings,
                csWallets[position - 1]
            ) { tradePortfolio ->
                onPortfolioClickListener(tradePortfolio)
            }
            TYPE_CONNECTED_EXCHANGES_TITLE -> (holder as CategoryViewHolder).bind(R.string.label_connected_exchanges)
            TYPE_CONNECTED_EXCHANGES -> {
                // Subtracting 2 skips the first header and the exchanges header; in the example
                // above, position 4 gives 4 - 2 - 2 = 0.
                val index = position - csWalletsCount - 2
                (holder as PortfolioViewHolder).bind(
                    currency,
                    userSettings,
                    connectedExchanges[index]
                ) { tradePortfolio ->
                    // Exchanges without a deposit address get one generated before selection
                    if (tradePortfolio.address.isNullOrEmpty()) {
                        // While the request runs, the row shows loading. On success, the address
                        // is stored on the portfolio so a later tap skips the request. On error,
                        // nothing is selected and a server error is shown instead.
                        holder.showLoading()
                        TradingManager.getInstance().generateDepositAddress(
                            tradePortfolio.id,
                            coin.identifier,
                            fiatCryptoOption.type,
                            { depositAddress ->
                                tradePortfolio.address = depositAddress
                                holder.hideLoading()
                                onPortfolioClickListener(tradePortfolio)
                            },
                            { error ->
                                holder.hideLoading()
                                Utils.showServerError(holder.itemView.context, error)
                            }
                        )
                    } else {
                        onPortfolioClickListener(tradePortfolio)
                    }
                }
            }
            TYPE_CONNECTED_WALLETS_TITLE -> (holder as CategoryViewHolder).bind(R.string.label_connected_wallets)
            TYPE_CONNECTED_WALLETS -> {
                // Subtracting 3 skips all three headers; in the example, position 6 gives 6 - 2 -
                // 1 - 3 = 0.
                val index = position - csWalletsCount - connectedExchanges.size - 3
                (holder as PortfolioViewHolder).bind(
                    currency,
                    userSettings,
                    connectedWallets[index]
                ) { tradePortfolio ->
                    onPortfolioClickListener(tradePortfolio)
                }
            }
        }
    }

    /**
     * The create row inflates the same layout as portfolio rows but uses its own holder. Both
     * header types fall through to the category layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CS_WALLET_CREATE -> {
                CsWalletCreateViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_trade_portfolio, parent, false)
                )
            }
            TYPE_CS_WALLETS, TYPE_CONNECTED_EXCHANGES, TYPE_CONNECTED_WALLETS -> {
                PortfolioViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_trade_portfolio, parent, false)
                )
            }
            else -> {
                CategoryViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_recycler_category, parent, false)
                )
            }
        }
    }

    fun setPortfolios(
        pCsWallets: List<TradePortfolio>,
        pExchanges: List<TradePortfolio>,
        pWallets: List<TradePortfolio>
    ) {
        // Set before the lists change and before the notify call, so counts read during the
        // refresh already include the create row when there are no own wallets.
        isLoaded = true
        this.csWallets.clear()
        this.csWallets.addAll(pCsWallets)
        this.connectedExchanges.clear()
        this.connectedExchanges.addAll(pExchanges)
        this.connectedWallets.clear()
        this.connectedWallets.addAll(pWallets)
        // A full refresh is used because any change in a section's size shifts the positions of
        // every later row.
        notifyDataSetChanged()
    }

    private class CsWalletCreateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var title = itemView.findViewById<TextView>(R.id.label_portfolio_name)
        private var subtitle = itemView.findViewById<TextView>(R.id.label_balance)
        private var icon = itemView.findViewById<ImageView>(R.id.image_portfolio_icon)

        /**
         * Fills the portfolio layout with the app logo, the app name plus the wallet label (not
         * lowercased, unlike the header) and a best-choice subtitle. Tapping the row runs the
         * create listener.
         */
        fun bind(listener: () -> Unit) {
            icon.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.logo_splash
                )
            )
            title.text =
                java.lang.String.format(
                    "%s %s",
                    itemView.context.getString(R.string.app_name),
                    itemView.context.getString(R.string.label_wallet)
                )
            subtitle.text = itemView.context.getText(R.string.label_best_choice)
            itemView.setOnClickListener {
                listener()
            }
        }
    }
}
