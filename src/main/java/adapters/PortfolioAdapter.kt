/*
 * Turns a list of ListItem rows into views of five kinds for a RecyclerView, and ListAdapter's
 * diffing decides which rows change when a new list is submitted. getItemViewType reads each row's
 * item type, onCreateViewHolder maps that type to a layout and holder, and onBindViewHolder passes
 * the row to that holder's bind. Each constructor lambda reaches only the holders of the view
 * types it is given to.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ListItem
import app.callbacks2.MultiTypeDiffCallback
import app.holders.BaseViewHolder
import app.placeholder.LoadMoreViewHolder
import app.placeholder.MultiTypeViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.AnimationBinding
import app.ui.binding.ButtonTextBinding
import app.ui.binding.DashboardBinding2
import app.ui.binding.DetailCardBinding
import app.ui.binding.EmptyStateBinding
import assets.AssetType

class PortfolioAdapter(
    private val onNewTransactionClick: () -> Unit,
    private val onHideBalancesClick: () -> Unit,
    private val onClick: (Any?) -> Unit
) : ListAdapter<Any, RecyclerView.ViewHolder>(MultiTypeDiffCallback(29)) {

    /**
     * Ids are positions, so a row's id changes when rows are inserted or removed above it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Every item must be a ListItem, or this cast throws.
        return (getItem(position) as ListItem).getItemType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unchecked cast: every holder created below is assumed to extend BaseViewHolder.
        val viewHolder = holder as BaseViewHolder<*, Any>
        viewHolder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type not listed here throws, so a ListItem whose type matches none of these
        // AssetType values fails when its row is created.
        return when (viewType) {
            AssetType.REGULAR.type -> MultiTypeViewHolder2(
                DetailCardBinding.inflate(inflater, parent, false),
                onClick
            )
            AssetType.COIN.type -> MultiTypeViewHolder(
                DashboardBinding2.inflate(inflater, parent, false),
                1
            )
            AssetType.NEW_TRANSACTION.type -> LoadMoreViewHolder(
                EmptyStateBinding.inflate(inflater, parent, false),
                onNewTransactionClick
            )
            AssetType.HIDE_BALANCES.type -> MultiTypeViewHolder2(
                ButtonTextBinding.inflate(inflater, parent, false),
                onHideBalancesClick
            )
            AssetType.LOADING.type -> MultiTypeViewHolder(
                AnimationBinding.inflate(inflater, parent),
                2
            )
            else -> throw IllegalArgumentException("Provided view type $viewType is not supported")
        }
    }
}
