package app.callbacks2

import androidx.recyclerview.widget.DiffUtil
import app.discover.DiscoverListItem
import app.wallets.WalletRowItem
import com.fenmetix.crypto.discover.model.DiscoverGroupModel

// The rest of MultiTypeDiffCallback (types 4, with the built ProtocolUIModel, 6, the tax report's portfolios, 22, the
// loyalty quests list (QuestsAdapter; its LoyaltyQuestModel is models_kt.LoyaltyQuest), and the last, the goal
// portfolio's assets list, stand in MultiTypeDiffCallback.kt).
// What stays: 21 app.wallets.WalletRowItem (in no file); 23 DiscoverListItem.name (the built
// app.discover.DiscoverListItem has type and items, no name). No built file constructs types 21 and 23. Move each back as its classes land, then delete this file.
/** Diff rules for several lists; [type] selects which list's items are compared. */
class MultiTypeDiffCallback(@JvmField val type: Int) : DiffUtil.ItemCallback<Any>() {

    /**
     * Each type value stands for one list, and every branch assumes that list holds only the
     * classes it checks or casts to. An item of any other class in a plain-cast branch throws
     * ClassCastException instead of returning false.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when (type) {
        21 -> (oldItem as WalletRowItem) == (newItem as WalletRowItem)
        23 -> if (oldItem is DiscoverGroupModel && newItem is DiscoverGroupModel) {
            oldItem == newItem
        } else if (oldItem is DiscoverListItem && newItem is DiscoverListItem) {
            oldItem == newItem
        } else {
            false
        }
        else -> false
    }

    /**
     * Identity keys must stay stable across updates. If a key such as a title or name changes, the
     * row is treated as removed and re-inserted rather than updated in place.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (type) {
        // When both rows have no walletItem or coin, the two nulls compare equal, so all such rows
        // count as the same item.
        21 -> (oldItem as WalletRowItem).walletItem?.coin?.identifier == (newItem as WalletRowItem).walletItem?.coin?.identifier
        23 -> if (oldItem is DiscoverGroupModel && newItem is DiscoverGroupModel) {
            oldItem.type == newItem.type
        } else if (oldItem is DiscoverListItem && newItem is DiscoverListItem) {
            oldItem.name == newItem.name
        } else {
            false
        }
        else -> false
    }
}
