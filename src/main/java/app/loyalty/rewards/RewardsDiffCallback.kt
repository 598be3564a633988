package app.loyalty.rewards

import androidx.recyclerview.widget.DiffUtil
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel

// type selects which item model is being compared
class RewardsDiffCallback<T : Any>(private val type: Int) : DiffUtil.ItemCallback<T>() {

    /**
     * type must match the item class; a mismatch throws a ClassCastException. (Types 1-5 and the
     * default are in RewardsDiffCallback.2.kt, src/pending.)
     */
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = when (type) {
        0 -> (oldItem as LoyaltyRewardModel) == (newItem as LoyaltyRewardModel)
        else -> oldItem == newItem
    }

    /**
     * This is called before areContentsTheSame. Each type compares a stable key (id, pair, type,
     * identifier, name) so edits to other fields rebind the row instead of replacing it.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = when (type) {
        0 -> (oldItem as LoyaltyRewardModel).id == (newItem as LoyaltyRewardModel).id
        else -> oldItem == newItem
    }
}
