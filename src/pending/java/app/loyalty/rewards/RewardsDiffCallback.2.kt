// The rest of RewardsDiffCallback: types 1-5 and the ConnectionPortfolio default (search rows, exchange
// tickers, transaction types, new-home coins, top wallets, connection portfolios), whose lists are not in the
// build with it (TopWalletModel, ConnectionPortfolio missing). Move them back into RewardsDiffCallback's
// when (type) as those adapters join, then delete this file.

package app.loyalty.rewards

import androidx.recyclerview.widget.DiffUtil
import app.analytics.ListItem
import com.fenmetix.crypto.home.new_home.models.model.TopWalletModel
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import com.fenmetix.crypto.models_kt.ExchangeTicker
import com.fenmetix.crypto.models_kt.TransactionType
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import home.model.NewHomeCoinModel
import home.model.SearchItemDataModel
import home.model.SearchItemModel

// type selects which item model is being compared
class RewardsDiffCallback<T : Any>(private val type: Int) : DiffUtil.ItemCallback<T>() {

    /**
     * type must match the item class; a mismatch throws a ClassCastException. Any type outside
     * 0..5 falls through to ConnectionPortfolio.
     */
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = when (type) {
        0 -> (oldItem as LoyaltyRewardModel) == (newItem as LoyaltyRewardModel)
        1 -> {
            val oldListItem = oldItem as ListItem
            val newListItem = newItem as ListItem
            // Search rows compare only their content. Two rows of different classes always count
            // as changed.
            if (oldListItem is SearchItemModel && newListItem is SearchItemModel) {
                oldListItem.content == newListItem.content
            } else if (oldListItem is SearchItemDataModel && newListItem is SearchItemDataModel) {
                oldListItem.content == newListItem.content
            } else {
                false
            }
        }
        2 -> (oldItem as ExchangeTicker) == (newItem as ExchangeTicker)
        3 -> (oldItem as TransactionType) == (newItem as TransactionType)
        5 -> (oldItem as TopWalletModel) == (newItem as TopWalletModel)
        else -> (oldItem as ConnectionPortfolio) == (newItem as ConnectionPortfolio)
    }

    /**
     * This is called before areContentsTheSame. Each type compares a stable key (id, pair, type,
     * identifier, name) so edits to other fields rebind the row instead of replacing it.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = when (type) {
        0 -> (oldItem as LoyaltyRewardModel).id == (newItem as LoyaltyRewardModel).id
        // ListItem has no separate key, so identity here is full equality. Any content change
        // shows up as a remove plus an insert.
        1 -> (oldItem as ListItem) == (newItem as ListItem)
        2 -> (oldItem as ExchangeTicker).pair == (newItem as ExchangeTicker).pair
        3 -> (oldItem as TransactionType).type == (newItem as TransactionType).type
        5 -> (oldItem as TopWalletModel).name == (newItem as TopWalletModel).name
        else -> (oldItem as ConnectionPortfolio).id == (newItem as ConnectionPortfolio).id
    }
}
