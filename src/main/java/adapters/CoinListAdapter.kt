/*
 * Feeds a RecyclerView from two public lists that callers fill directly. Only filteredCoins is
 * counted and bound, so coins placed in allCoins show nothing until they are copied into
 * filteredCoins. Each bound row shows the coin's symbol, name and plain amount, and its tap hands
 * that row's item to the callback.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.models_kt.WalletItem
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.models.UserSettings

/**
 * The coin list of SelectActionDefiCoinActivity: [allCoins] as loaded, [filteredCoins] as shown
 * (SelectActionDefiCoinActivity.filterCoins fills it); a tapped row goes to [onClick] (selectcoin.SearchCallback).
 */
class CoinListAdapter(
    private val userSettings: UserSettings,
    private val onClick: (WalletItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val allCoins = ArrayList<WalletItem>()
    val filteredCoins = ArrayList<WalletItem>()

    /**
     * The adapter never calls notify itself, so whoever changes filteredCoins must notify the
     * adapter before the new count and rows appear.
     */
    override fun getItemCount() = filteredCoins.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_action_portfolio_coin, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = filteredCoins[position]
        val view: View = holder.itemView
        view.findViewById<TextView>(R.id.label_action_portfolio_coin_symbol).text = item.coin.symbol
        view.findViewById<TextView>(R.id.label_action_portfolio_coin_name).text = item.coin.name
        // A null amount sets null text, which leaves the field empty. toPlainString avoids
        // exponent notation, so 1E-8 shows as 0.00000001.
        view.findViewById<TextView>(R.id.label_action_portfolio_coin_amount).text = item.amount?.toPlainString()
        view.setOnClickListener { onClick(item) }
    }
}
