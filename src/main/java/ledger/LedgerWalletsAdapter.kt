package ledger

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.LedgerWallet

/**
 * The Ledger page's wallets (R8 merged it into the class WalletSelectClickListener imports as
 * app.earn.model.EarnProtocolsAdapter): LedgerConnectionObserver's setData fills it, WalletSelectClickListener reads
 * the picked wallets in [listener] and the page's model in [source]. One WalletViewHolder a wallet, its check shown
 * when picked; a tap picks or drops it.
 */
class LedgerWalletsAdapter(
    val listener: ArrayList<LedgerWallet>,
    val source: LedgerConnectionViewModel,
) : RecyclerView.Adapter<WalletViewHolder>() {

    private val wallets = ArrayList<LedgerWallet>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: MutableList<LedgerWallet>) {
        wallets.clear()
        wallets.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = wallets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletViewHolder =
        WalletViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ledger_wallet, parent, false))

    override fun onBindViewHolder(holder: WalletViewHolder, position: Int) {
        val wallet = wallets[position]
        val selected = wallet in listener
        holder.titleView.text = wallet.name ?: wallet.coinSymbol
        holder.subtitleView.text = wallet.address
        holder.trailingView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener(WalletSelectClickListener(selected, this, wallet, position))
    }
}
