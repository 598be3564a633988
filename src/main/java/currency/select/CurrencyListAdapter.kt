/*
 * Lays out the currency picker as an optional header, an optional add-transaction row, one row per
 * coin and then an optional footer, with the activity's show flags deciding which extra rows
 * exist. Positions map to view types, and coin rows map back to coin indices by subtracting the
 * rows shown above the coins. Only coin rows and the add row get data or listeners when bound.
 */
package currency.select

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import clicks.DeFiAllShimmerViewHolder

import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity

import java.util.ArrayList

class CurrencyListAdapter(
    private val activity: SelectCurrencyActivity,
    private val coins: ArrayList<Coin>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Count of add-transaction rows ahead of the coins, either 1 or 0.
     */
    private val headerOffset = if (activity.showAddTransaction) 1 else 0
    private val typeHeader = 1
    private val typeCoin = 2
    private val typeFooter = 3
    private val typeAddTransaction = 4

    override fun getItemViewType(position: Int): Int =
        when {
            position == 0 && activity.showHeader -> typeHeader
            // The add row comes right after the header when both are shown, and at position 0
            // otherwise.
            position == 0 && activity.showAddTransaction && !activity.showHeader || position == 1 && activity.showAddTransaction && activity.showHeader -> typeAddTransaction
            // The footer sits just past the last coin, after the header and add rows that are
            // shown.
            position == coins.size + (if (activity.showHeader) 1 else 0) + headerOffset -> typeFooter
            else -> typeCoin
        }

    override fun getItemId(position: Int): Long = coins[position].hashCode().toLong()

    /**
     * For example, 3 coins with header, add row and footer give 3 + 1 + 2 = 6 items: header at 0,
     * add row at 1, coins at 2 to 4 and footer at 5. Without the footer, the footer position
     * equals the item count, so getItemViewType never returns it for a real position.
     */
    override fun getItemCount(): Int {
        val itemCount = coins.size + headerOffset
        // Header and footer each take one extra slot.
        return itemCount + when {
            activity.showFooter && activity.showHeader -> 2
            activity.showFooter -> 1
            activity.showHeader -> 1
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeHeader -> DeFiAllShimmerViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_select_currency_shimmer, parent, false), 2)
            typeAddTransaction -> AddTransactionViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.view_add_transaction, parent, false))
            typeFooter -> DeFiAllShimmerViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_select_currency_footer, parent, false), 1)
            else -> CoinViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_select_currency, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            typeCoin -> {
                val viewHolder = holder as CoinViewHolder
                // Subtracts the header and add rows shown above the coins, so with both shown,
                // position 2 maps to coins[0].
                val coin = coins[position - (if (activity.showHeader) 1 else 0) - headerOffset]
                viewHolder.coin = coin
                viewHolder.nameText.text = String.format("%s (%s)", coin.name, coin.symbol)
                Coin.loadIconInto(coin, viewHolder.iconImage)
            }

            // Tapping the add row finishes the activity through action 2, which returns the
            // percent extra.
            typeAddTransaction -> {
                (holder as AddTransactionViewHolder).itemView.setOnClickListener(
                    CurrencyClickListener(
                        holder.activity,
                        2
                    )
                )
            }
        }
    }
}
