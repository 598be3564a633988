package com.fenmetix.crypto.home.wallet.holdings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.home.wallet.WalletViewModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.WalletItem
import com.fenmetix.crypto.portfolio.R

/**
 * The holdings tab's list (R8's com.walletconnect.z8d): the wallet's balance, then a row per coin (symbol, amount,
 * worth in the user's currency); a tapped row goes to [onClick].
 */
class WalletHoldingsAdapter(
    private val userSettings: UserSettings,
    private val onClick: (WalletItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<WalletItem>()
    private var balance: Double? = null
    private var selected: WalletItem? = null

    fun setItems(holdings: List<WalletItem>) {
        items.clear()
        items.addAll(holdings)
        notifyDataSetChanged()
    }

    /** The wallet's worth in the user's currency; null shows none. */
    fun setBalance(fiatBalance: Double?) {
        balance = fiatBalance
        notifyItemChanged(0)
    }

    /** The list position of [holding]'s row; AdapterView.INVALID_POSITION when it isn't listed. */
    fun getHoldingPosition(holding: WalletItem): Int =
        items.indexOf(holding).let { if (it < 0) AdapterView.INVALID_POSITION else it + 1 }

    fun selectHolding(holding: WalletItem) {
        selected = holding
        notifyDataSetChanged()
    }

    /** Shows the amounts again in the user's currency as it is now. */
    fun updateCurrency() = notifyDataSetChanged()

    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) R.layout.item_wallet_balance else R.layout.item_wallet_holding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val currency = userSettings.getCurrency()
        if (position == 0) {
            view.findViewById<TextView>(R.id.label_wallet_balance).text =
                balance?.let { format.Formatter.formatPriceWithSign(it, currency) } ?: ""
            return
        }
        val item = items[position - 1]
        view.findViewById<TextView>(R.id.label_holding_symbol).text = item.coin.symbol
        view.findViewById<TextView>(R.id.label_holding_amount).text = item.amount?.stripTrailingZeros()?.toPlainString()
        view.findViewById<TextView>(R.id.label_holding_value).text =
            format.Formatter.formatPriceWithSign(WalletViewModel.fiatValue(item), currency)
        view.isSelected = item == selected
        view.setOnClickListener { onClick(item) }
    }
}
