package com.fenmetix.crypto.home.wallet.history

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.WalletTransactionItem
import com.fenmetix.crypto.portfolio.R

/**
 * The history tab's list (R8's com.walletconnect.t8d): the wallet's balance, then a row per transaction (the coins
 * moved, the other side's address).
 */
class WalletHistoryAdapter(private val userSettings: UserSettings) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<WalletTransactionItem>()
    private var balance: Double? = null

    fun setItems(transactions: List<WalletTransactionItem>) {
        items.clear()
        items.addAll(transactions)
        notifyDataSetChanged()
    }

    /** The wallet's worth in the user's currency. */
    fun setBalance(fiatBalance: Double?) {
        balance = fiatBalance
        notifyItemChanged(0)
    }

    /** Shows the balance again in the user's currency as it is now. */
    fun updateCurrency() = notifyItemChanged(0)

    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) R.layout.item_wallet_balance else R.layout.item_wallet_history

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == 0) {
            view.findViewById<TextView>(R.id.label_wallet_balance).text =
                balance?.let { format.Formatter.formatPriceWithSign(it, userSettings.getCurrency()) } ?: ""
            return
        }
        val item = items[position - 1]
        val sent = item.value?.startsWith("-") == true
        view.findViewById<TextView>(R.id.label_history_value).text = item.value
        view.findViewById<TextView>(R.id.label_history_address).text = if (sent) item.to else item.from
    }
}
