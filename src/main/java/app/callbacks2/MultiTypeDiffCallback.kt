package app.callbacks2

import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import androidx.recyclerview.widget.DiffUtil
import app.coins.dto.UiConnectionPortfolioModel
import app.onboarding.model.ChartEntryItem
import app.walletconnect.model.AssignedWalletModel
import com.fenmetix.crypto.models.ContractAddress
import com.fenmetix.crypto.models_kt.LoginSessionModel
import com.fenmetix.crypto.models_kt.UnderlyingToken

// Types whose lists are not in the build are in MultiTypeDiffCallback.2.kt (pending); move each
// back into these whens as its list lands, then delete that file.
/** Diff rules for several lists; [type] selects which list's items are compared. */
class MultiTypeDiffCallback(@JvmField val type: Int) : DiffUtil.ItemCallback<Any>() {

    /**
     * Each type value stands for one list, and every branch assumes that list holds only the
     * classes it checks or casts to. An item of any other class in a plain-cast branch throws
     * ClassCastException instead of returning false.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when (type) {
        0 -> (oldItem as UnderlyingToken) == (newItem as UnderlyingToken)
        1 -> (oldItem as ContractAddress) == (newItem as ContractAddress)
        7 -> (oldItem as AlertModel) == (newItem as AlertModel)
        17 -> (oldItem as LoginSessionModel) == (newItem as LoginSessionModel)
        19 -> (oldItem as AssignedWalletModel) == (newItem as AssignedWalletModel)
        9 -> if (oldItem is UiConnectionPortfolioModel && newItem is UiConnectionPortfolioModel) {
            oldItem == newItem
        } else if (oldItem is ChartEntryItem && newItem is ChartEntryItem) {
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
        0 -> (oldItem as UnderlyingToken).coin == (newItem as UnderlyingToken).coin
        1 -> (oldItem as ContractAddress).address == (newItem as ContractAddress).address
        7 -> (oldItem as AlertModel).id == (newItem as AlertModel).id
        17 -> (oldItem as LoginSessionModel).id == (newItem as LoginSessionModel).id
        19 -> (oldItem as AssignedWalletModel).address == (newItem as AssignedWalletModel).address
        9 -> if (oldItem is UiConnectionPortfolioModel && newItem is UiConnectionPortfolioModel) {
            oldItem.connectionPortfolio.id == newItem.connectionPortfolio.id
        } else if (oldItem is ChartEntryItem && newItem is ChartEntryItem) {
            // Chart entries never match, so every diff removes the old chart rows and inserts new
            // ones instead of updating them.
            false
        } else {
            false
        }
        else -> false
    }

    /**
     * A payload is only asked for after identity matches and contents differ. A null result makes
     * the adapter rebind the whole row.
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? = when (type) {
        else -> super.getChangePayload(oldItem, newItem)
    }
}
