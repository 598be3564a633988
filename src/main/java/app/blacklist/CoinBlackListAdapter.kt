/*
 * Backs the blacklist RecyclerView with one row per coin plus one trailing row, using the position
 * to pick the view type and the layout. Coin rows show a checkbox only in selection mode and
 * mirror membership in checkedItems, which CoinCheckListener edits in place. The listener
 * properties are copied onto each holder at bind time, so they must be set before rows bind, or a
 * notify must follow.
 */
package app.blacklist

import app.callbacks2.DispatchClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin

class CoinBlackListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var coins = mutableListOf<Coin>()
    var selectionMode = false
    var checkedItems = ArrayList<Coin>()

    var headerClickListener: (() -> Unit)? = null
    var selectionListener: ((Coin?) -> Unit)? = null
    var checkedCountListener: ((Int) -> Unit)? = null
    var longClickListener: ((View?, Coin) -> Unit)? = null

    // One extra row follows the coins.
    override fun getItemCount(): Int {
        return coins.size + 1
    }

    /**
     * Ids are just positions, so an item's id changes when rows are inserted before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Positions at or beyond coins.size are type 1, the trailing row; for example, with 3 coins,
     * positions 0 to 2 are type 2 and position 3 is type 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position > coins.size - 1) {
            return 1
        }
        return 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CheckableItemViewHolder) {
            val coin: Coin = coins[position]
            holder.titleView.setText(coin.name)
            Coin.loadIconInto(coin, holder.iconView)

            holder.apply {
                checkBox.visibility = if (selectionMode) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // The recycled holder's previous listener is detached first; otherwise setting
                // isChecked below would fire it and toggle checkedItems for the wrong coin.
                checkBox.setOnCheckedChangeListener(null)

                if (checkedItems.contains(coin)) {
                    checkBox.isChecked = true
                } else {
                    checkBox.isChecked = false
                }

                checkBox.setOnCheckedChangeListener(CoinCheckListener(checkedItems, coin, this))
                itemView.setOnLongClickListener(CoinLongClickListener(this, coin))
                itemView.setOnClickListener(DispatchClickListener(21, holder, coin))
                // The item field carries the long-click callback that CoinLongClickListener calls,
                // and onItemCheck carries the count callback that CoinCheckListener calls.
                holder.item = longClickListener
                holder.onItemClick = selectionListener
                holder.onItemCheck = checkedCountListener
            }

        } else {
            (holder as BindingViewHolder).let {
                it.itemView.setOnClickListener(TrailingRowClickListener(it))
                it.binding = headerClickListener
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 inflates the trailing-row layout; any other value inflates a coin row.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.blacklist_delete_item, parent, false)
            BindingViewHolder(view)
        } else {
            val listItemView = LayoutInflater.from(parent.context).inflate(R.layout.portfolio_add_coin_item, parent, false)
            CheckableItemViewHolder(listItemView)
        }

    }

}
