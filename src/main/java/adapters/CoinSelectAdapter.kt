package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.home.wallet.WalletViewModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.WalletItem
import com.fenmetix.crypto.portfolio.R

/**
 * The wallet coin picker's list (SelectWalletCoinToSwapActivity): a row per coin of the wallet (symbol, amount, worth in
 * the user's currency, the wallet holdings row), narrowed by the search; a tapped row goes to [onClick].
 */
class CoinSelectAdapter(
    private val userSettings: UserSettings,
    private val onClick: (WalletItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val allCoins = mutableListOf<WalletItem>()
    private val filteredCoins = mutableListOf<WalletItem>()
    private var query = ""

    fun setCoins(coins: List<WalletItem>) {
        allCoins.clear()
        allCoins.addAll(coins)
        filter(query)
    }

    /** Keeps the coins whose name or symbol holds [query] (case ignored; blank keeps all); returns how many. */
    fun filter(query: String): Int {
        this.query = query
        filteredCoins.clear()
        filteredCoins.addAll(allCoins.filter {
            query.isBlank() || it.coin.name?.contains(query, true) == true || it.coin.symbol?.contains(query, true) == true
        })
        notifyDataSetChanged()
        return filteredCoins.size
    }

    override fun getItemCount() = filteredCoins.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_holding, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val item = filteredCoins[position]
        view.findViewById<TextView>(R.id.label_holding_symbol).text = item.coin.symbol
        view.findViewById<TextView>(R.id.label_holding_amount).text = item.amount?.stripTrailingZeros()?.toPlainString()
        view.findViewById<TextView>(R.id.label_holding_value).text =
            format.Formatter.formatPriceWithSign(WalletViewModel.fiatValue(item), userSettings.getCurrency())
        view.setOnClickListener { onClick(item) }
    }
}
