package app.callbacks2

import androidx.recyclerview.widget.DiffUtil
import app.defi.InvestmentUIModel
import app.defi.ProtocolUiModel
import app.discover.DiscoverListItem
import app.portfolio.model.HeaderRowItem
import app.portfolio.model.PortfolioHideBalancesModel
import report.tax.model.ReportTaxPortfolioModel
import app.wallets.WalletRowItem
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.loyalty.model.LoyaltyQuestModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel

// The rest of MultiTypeDiffCallback: the types whose item classes are not in the build (4 protocols/investments,
// 6 tax report portfolios' payload rule, 21 wallet rows, 22 loyalty quests, 23 discover, and the
// last, the portfolio assets list). Types 0-3, 5, 7-20 and 24-28 stand in MultiTypeDiffCallback.kt. Move each back
// into that file as its classes land, then delete this file.
/** Diff rules for several lists; [type] selects which list's items are compared. */
class MultiTypeDiffCallback(@JvmField val type: Int) : DiffUtil.ItemCallback<Any>() {

    /**
     * Each type value stands for one list, and every branch assumes that list holds only the
     * classes it checks or casts to. An item of any other class in a plain-cast branch throws
     * ClassCastException instead of returning false.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when (type) {
        // The content check always reports a change here, so every item that matches by
        // portfolioId is rebound, and getChangePayload hands over its payload each time.
        6 -> false
        21 -> (oldItem as WalletRowItem) == (newItem as WalletRowItem)
        22 -> (oldItem as LoyaltyQuestModel) == (newItem as LoyaltyQuestModel)
        23 -> if (oldItem is DiscoverGroupModel && newItem is DiscoverGroupModel) {
            oldItem == newItem
        } else if (oldItem is DiscoverListItem && newItem is DiscoverListItem) {
            oldItem == newItem
        } else {
            false
        }
        else -> if (oldItem is HeaderRowItem && newItem is HeaderRowItem) {
            true
        } else if (oldItem is PortfolioHideBalancesModel && newItem is PortfolioHideBalancesModel) {
            oldItem == newItem
        } else if (oldItem is PortfolioAssetModel && newItem is PortfolioAssetModel) {
            oldItem == newItem
        } else {
            false
        }
    }

    /**
     * Identity keys must stay stable across updates. If a key such as a title or name changes, the
     * row is treated as removed and re-inserted rather than updated in place.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (type) {
        6 -> (oldItem as ReportTaxPortfolioModel).portfolioId == (newItem as ReportTaxPortfolioModel).portfolioId
        // When both rows have no walletItem or coin, the two nulls compare equal, so all such rows
        // count as the same item.
        21 -> (oldItem as WalletRowItem).walletItem?.coin?.identifier == (newItem as WalletRowItem).walletItem?.coin?.identifier
        // The completion flag is part of the identity, so a quest that becomes completed is
        // handled as a remove and insert, not as a content change.
        22 -> (oldItem as LoyaltyQuestModel).id == (newItem as LoyaltyQuestModel).id &&
                oldItem.isCompleted == newItem.isCompleted
        23 -> if (oldItem is DiscoverGroupModel && newItem is DiscoverGroupModel) {
            oldItem.type == newItem.type
        } else if (oldItem is DiscoverListItem && newItem is DiscoverListItem) {
            oldItem.name == newItem.name
        } else {
            false
        }
        else -> if (oldItem is PortfolioHideBalancesModel && newItem is PortfolioHideBalancesModel ||
            oldItem is HeaderRowItem && newItem is HeaderRowItem
        ) {
            true
        } else if (oldItem is PortfolioAssetModel && newItem is PortfolioAssetModel) {
            oldItem.coinModel.id == newItem.coinModel.id
        } else {
            false
        }
    }

    /**
     * A payload is only asked for after identity matches and contents differ. A null result makes
     * the adapter rebind the whole row.
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? = when (type) {
        6 -> (newItem as ReportTaxPortfolioModel).payload
        else -> super.getChangePayload(oldItem, newItem)
    }
}
