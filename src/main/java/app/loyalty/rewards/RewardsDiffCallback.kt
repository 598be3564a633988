/*
 * One DiffUtil.ItemCallback serves several lists, and the type given at construction picks which
 * model both methods cast to. RewardsAdapter uses type 0. areItemsTheSame matches rows by a key
 * field, except in mode 1, which uses full equality, and areContentsTheSame compares with equals.
 * An item whose class does not match the chosen type throws ClassCastException at the cast, and
 * any type outside 0 to 5 is treated as ConnectionPortfolio.
 */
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

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = when (type) {
        0 -> (oldItem as LoyaltyRewardModel) == (newItem as LoyaltyRewardModel)
        1 -> {
            val oldListItem = oldItem as ListItem
            val newListItem = newItem as ListItem
            // Search rows compare their content (the build's search models: the whole row). Two rows of
            // different classes always count as changed.
            if (oldListItem is SearchItemModel && newListItem is SearchItemModel) {
                oldListItem == newListItem
            } else if (oldListItem is SearchItemDataModel && newListItem is SearchItemDataModel) {
                oldListItem == newListItem
            } else {
                false
            }
        }
        2 -> (oldItem as ExchangeTicker) == (newItem as ExchangeTicker)
        3 -> (oldItem as TransactionType) == (newItem as TransactionType)
        4 -> {
            val oldCoin = oldItem as NewHomeCoinModel
            val newCoin = newItem as NewHomeCoinModel
            // priceUsd is compared on top of equals, so a price change marks the coin row as
            // changed even if the model's equals leaves that field out.
            oldCoin == newCoin && oldCoin.coin.priceUsd == newCoin.coin.priceUsd
        }
        5 -> (oldItem as TopWalletModel) == (newItem as TopWalletModel)
        else -> (oldItem as ConnectionPortfolio) == (newItem as ConnectionPortfolio)
    }

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = when (type) {
        // Rewards keep their identity by id, so an edited reward with the same id is updated in
        // place rather than removed and re-added.
        0 -> (oldItem as LoyaltyRewardModel).id == (newItem as LoyaltyRewardModel).id
        // Identity here is full equality, so any field change makes DiffUtil treat the row as
        // removed and inserted, and areContentsTheSame is only asked about rows that are already
        // equal.
        1 -> (oldItem as ListItem) == (newItem as ListItem)
        2 -> (oldItem as ExchangeTicker).pair == (newItem as ExchangeTicker).pair
        3 -> (oldItem as TransactionType).type == (newItem as TransactionType).type
        // Coins are matched by the identifier of their nested coin, not by the wrapper object.
        4 -> (oldItem as NewHomeCoinModel).coin.identifier == (newItem as NewHomeCoinModel).coin.identifier
        5 -> (oldItem as TopWalletModel).name == (newItem as TopWalletModel).name
        else -> (oldItem as ConnectionPortfolio).id == (newItem as ConnectionPortfolio).id
    }
}
