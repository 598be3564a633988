package app.loyalty.rewards

import androidx.recyclerview.widget.DiffUtil
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import home.model.NewHomeCoinModel

// type selects which item model is being compared
class RewardsDiffCallback<T : Any>(private val type: Int) : DiffUtil.ItemCallback<T>() {

    /**
     * type must match the item class; a mismatch throws a ClassCastException. (Types 1-5 and the
     * default are in RewardsDiffCallback.2.kt, src/pending; 4 is here.)
     */
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = when (type) {
        0 -> (oldItem as LoyaltyRewardModel) == (newItem as LoyaltyRewardModel)
        4 -> {
            val oldCoin = oldItem as NewHomeCoinModel
            val newCoin = newItem as NewHomeCoinModel
            // The price is compared besides full equality, so a coin whose other fields are equal
            // still redraws when its USD price differs.
            oldCoin == newCoin && oldCoin.coin.priceUsd == newCoin.coin.priceUsd
        }
        else -> oldItem == newItem
    }

    /**
     * This is called before areContentsTheSame. Each type compares a stable key (id, pair, type,
     * identifier, name) so edits to other fields rebind the row instead of replacing it.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = when (type) {
        0 -> (oldItem as LoyaltyRewardModel).id == (newItem as LoyaltyRewardModel).id
        4 -> (oldItem as NewHomeCoinModel).coin.identifier == (newItem as NewHomeCoinModel).coin.identifier
        else -> oldItem == newItem
    }
}
