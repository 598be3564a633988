/*
 * Decides, for a RecyclerView's DiffUtil, whether an old and a new list item are the same entry,
 * whether their shown contents match, and what partial-update payload the adapter gets. The type
 * number is fixed at construction and picks one rule set for every call. DiffUtil first calls
 * areItemsTheSame, which compares a stable key such as an id, address, name or coin id. Only for
 * matched pairs does it call areContentsTheSame, which mostly uses the models' equals, and only
 * when contents differ does it call getChangePayload. Most branches cast both items to one class,
 * so a list given such a type must hold only that class or the cast throws ClassCastException.
 */
package app.callbacks2

import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import android.os.Bundle
import app.defi.AssetUIModel
import app.defi.DeFiAllItemInfoModel
import app.defi.DeFiItemInfoModel
import app.defi.InvestmentUIModel
import app.defi.ProtocolUIModel
import earn.EarnProtocolTopPool
import app.holdings.HoldingsPortfolioModel
import app.onboarding.model.OnboardingCoinModel
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.home.new_home.models.model.MarketCapItem
import com.fenmetix.crypto.models_kt.EarnDepositEstimatedAllocation
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PieChartModel
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import androidx.recyclerview.widget.DiffUtil
import app.coins.dto.UiConnectionPortfolioModel
import app.onboarding.model.ChartEntryItem
import app.walletconnect.model.AssignedWalletModel
import com.fenmetix.crypto.models.ContractAddress
import com.fenmetix.crypto.models_kt.LoginSessionModel
import com.fenmetix.crypto.models_kt.UnderlyingToken
import app.portfolio.model.HeaderRowItem
import app.portfolio.model.PortfolioHideBalancesModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import report.tax.model.ReportTaxPortfolioModel
import com.fenmetix.crypto.models_kt.LoyaltyQuest as LoyaltyQuestModel

// Types whose lists are not in the build are in MultiTypeDiffCallback.2.kt (pending). Type 6 is the tax report's
// portfolios, type 29 the goal portfolio's assets list of adapters.PortfolioAdapter.
/** Diff rules for several lists; [type] selects which list's items are compared. */
class MultiTypeDiffCallback(@JvmField val type: Int) : DiffUtil.ItemCallback<Any>() {

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame matched, so a false result here
     * means the row is kept in place and rebound, not moved or replaced.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when (type) {
        0 -> (oldItem as UnderlyingToken) == (newItem as UnderlyingToken)
        1 -> (oldItem as ContractAddress) == (newItem as ContractAddress)
        7 -> (oldItem as AlertModel) == (newItem as AlertModel)
        17 -> (oldItem as LoginSessionModel) == (newItem as LoginSessionModel)
        19 -> (oldItem as AssignedWalletModel) == (newItem as AssignedWalletModel)
        20 -> (oldItem as ElriBexChooserModel) == (newItem as ElriBexChooserModel)
        // Type 9 lists mix two classes, so is checks pick the comparison, and a pair of different
        // classes always counts as changed.
        9 -> if (oldItem is UiConnectionPortfolioModel && newItem is UiConnectionPortfolioModel) {
            oldItem == newItem
        } else if (oldItem is ChartEntryItem && newItem is ChartEntryItem) {
            oldItem == newItem
        } else {
            false
        }
        2 -> (oldItem as AssetUIModel) == (newItem as AssetUIModel)
        3 -> if (oldItem is DeFiItemInfoModel && newItem is DeFiItemInfoModel) {
            oldItem == newItem
        } else if (oldItem is DeFiAllItemInfoModel && newItem is DeFiAllItemInfoModel) {
            oldItem == newItem
        } else {
            false
        }
        4 -> if (oldItem is InvestmentUIModel && newItem is InvestmentUIModel) {
            oldItem == newItem
        } else if (oldItem is ProtocolUIModel && newItem is ProtocolUIModel) {
            oldItem == newItem
        } else {
            false
        }
        5 -> (oldItem as HoldingsPortfolioModel) == (newItem as HoldingsPortfolioModel)
        8 -> (oldItem as OnboardingCoinModel) == (newItem as OnboardingCoinModel)
        10 -> (oldItem as NFTCollectionAlertModel) == (newItem as NFTCollectionAlertModel)
        11 -> (oldItem as ConnectionPortfolio) == (newItem as ConnectionPortfolio)
        12 -> (oldItem as EarnDepositEstimatedAllocation) == (newItem as EarnDepositEstimatedAllocation)
        13 -> (oldItem as DefiCoinModel) == (newItem as DefiCoinModel)
        14 -> (oldItem as LorreVikItemModel) == (newItem as LorreVikItemModel)
        15 -> (oldItem as EarnPoolModel) == (newItem as EarnPoolModel)
        16 -> (oldItem as EarnProtocolTopPool) == (newItem as EarnProtocolTopPool)
        18 -> (oldItem as PieChartModel) == (newItem as PieChartModel)
        24 -> if (oldItem is DiscoverItemModel && newItem is DiscoverItemModel) {
            oldItem == newItem
        } else {
            false
        }
        25 -> (oldItem as FennoLiaFieldModel) == (newItem as FennoLiaFieldModel)
        26 -> (oldItem as ConnectionErrorModel) == (newItem as ConnectionErrorModel)
        27 -> (oldItem as FennoLiaFieldModel) == (newItem as FennoLiaFieldModel)
        22 -> (oldItem as LoyaltyQuestModel) == (newItem as LoyaltyQuestModel)
        28 -> (oldItem as MarketCapItem) == (newItem as MarketCapItem)
        // Every matched tax-report portfolio counts as changed, so each diff sends it through
        // getChangePayload, which hands the adapter its current state.
        6 -> false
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
     * Returns true when both items stand for one entry, so DiffUtil can track it across the two
     * lists. For example, two ContractAddress items with the same address are one row even if
     * other fields differ.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (type) {
        0 -> (oldItem as UnderlyingToken).coin == (newItem as UnderlyingToken).coin
        1 -> (oldItem as ContractAddress).address == (newItem as ContractAddress).address
        7 -> (oldItem as AlertModel).id == (newItem as AlertModel).id
        17 -> (oldItem as LoginSessionModel).id == (newItem as LoginSessionModel).id
        19 -> (oldItem as AssignedWalletModel).address == (newItem as AssignedWalletModel).address
        20 -> (oldItem as ElriBexChooserModel).id == (newItem as ElriBexChooserModel).id
        9 -> if (oldItem is UiConnectionPortfolioModel && newItem is UiConnectionPortfolioModel) {
            oldItem.connectionPortfolio.id == newItem.connectionPortfolio.id
        } else if (oldItem is ChartEntryItem && newItem is ChartEntryItem) {
            // ChartEntryItem pairs never match, so DiffUtil removes and inserts each chart entry
            // instead of updating it.
            false
        } else {
            false
        }
        2 -> (oldItem as AssetUIModel).title == (newItem as AssetUIModel).title
        3 -> if (oldItem is DeFiItemInfoModel && newItem is DeFiItemInfoModel) {
            oldItem.id == newItem.id
        } else if (oldItem is DeFiAllItemInfoModel && newItem is DeFiAllItemInfoModel) {
            oldItem.name == newItem.name
        } else {
            false
        }
        4 -> if (oldItem is InvestmentUIModel && newItem is InvestmentUIModel) {
            oldItem.id == newItem.id
        } else if (oldItem is ProtocolUIModel && newItem is ProtocolUIModel) {
            oldItem.id == newItem.id
        } else {
            false
        }
        5 -> (oldItem as HoldingsPortfolioModel).id == (newItem as HoldingsPortfolioModel).id
        8 -> (oldItem as OnboardingCoinModel).coinId == (newItem as OnboardingCoinModel).coinId
        10 -> (oldItem as NFTCollectionAlertModel).id == (newItem as NFTCollectionAlertModel).id
        11 -> (oldItem as ConnectionPortfolio).id == (newItem as ConnectionPortfolio).id
        12 -> (oldItem as EarnDepositEstimatedAllocation).name == (newItem as EarnDepositEstimatedAllocation).name
        // The key is the nested coin's identifier, not a field of the model itself.
        13 -> (oldItem as DefiCoinModel).coin.identifier == (newItem as DefiCoinModel).coin.identifier
        14 -> (oldItem as LorreVikItemModel).coin.id == (newItem as LorreVikItemModel).coin.id
        15 -> (oldItem as EarnPoolModel).id == (newItem as EarnPoolModel).id
        16 -> (oldItem as EarnProtocolTopPool).name == (newItem as EarnProtocolTopPool).name
        18 -> (oldItem as PieChartModel).id == (newItem as PieChartModel).id
        24 -> if (oldItem is DiscoverItemModel && newItem is DiscoverItemModel) {
            oldItem.id == newItem.id
        } else {
            false
        }
        25 -> (oldItem as FennoLiaFieldModel).id == (newItem as FennoLiaFieldModel).id
        26 -> (oldItem as ConnectionErrorModel).formattedAddress == (newItem as ConnectionErrorModel).formattedAddress
        27 -> (oldItem as FennoLiaFieldModel).id == (newItem as FennoLiaFieldModel).id
        // Completion is part of the identity. A quest with id 5 whose isCompleted goes from false
        // to true counts as a different item, so it is removed and inserted rather than rebound,
        // and areContentsTheSame never sees that change.
        22 -> (oldItem as LoyaltyQuestModel).id == (newItem as LoyaltyQuestModel).id &&
                oldItem.isCompleted == newItem.isCompleted
        28 -> (oldItem as MarketCapItem).titleRes == (newItem as MarketCapItem).titleRes
        // Tax-report rows are keyed by portfolioId, and under type 6 areContentsTheSame returns
        // false for every matched pair.
        6 -> (oldItem as ReportTaxPortfolioModel).portfolioId == (newItem as ReportTaxPortfolioModel).portfolioId
        else -> if (oldItem is PortfolioHideBalancesModel && newItem is PortfolioHideBalancesModel ||
            oldItem is HeaderRowItem && newItem is HeaderRowItem
        ) {
            // These rows match whatever their fields, so an old and a new hide-balances model are
            // always paired and then compared by equals in areContentsTheSame.
            true
        } else if (oldItem is PortfolioAssetModel && newItem is PortfolioAssetModel) {
            oldItem.coinModel.id == newItem.coinModel.id
        } else {
            false
        }
    }

    /**
     * DiffUtil calls this only for matched items whose contents differ. A non-null result reaches
     * the adapter's payload bind, so only the touched views update, while a null result leads to a
     * full rebind.
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? = when (type) {
        12 -> {
            val firstProtocol = oldItem as EarnDepositEstimatedAllocation
            val secondProtocol = newItem as EarnDepositEstimatedAllocation
            val bundle = Bundle()
            // The amount is sent only if it changed, and a null new amount is sent as -1.0. For
            // example, going from 0.5 to 0.7 puts 0.7 under QUOTE_AMOUNT, and the bundle is
            // returned even when nothing was put in it.
            if (secondProtocol.shareAmount != firstProtocol.shareAmount) {
                bundle.putDouble("QUOTE_AMOUNT", secondProtocol.shareAmount ?: -1.0)
            }
            bundle
        }
        // Type 18 passes the new item's selected value as the payload.
        18 -> (newItem as PieChartModel).selected
        25 -> {
            val firstProtocol = oldItem as FennoLiaFieldModel
            val secondProtocol = newItem as FennoLiaFieldModel
            val bundle = Bundle()
            if (secondProtocol.address != firstProtocol.address || secondProtocol.success != firstProtocol.success) {
                // Both keys carry the whole new model, so the holder reads the fields it needs
                // from one object.
                bundle.putParcelable("extra_key_multi_wallet_field_loading", secondProtocol)
            }
            if (secondProtocol.error != firstProtocol.error || secondProtocol.warning != firstProtocol.warning) {
                bundle.putParcelable("extra_key_multi_wallet_field_error", secondProtocol)
            }
            // Returns null when none of the compared fields changed, so the adapter falls back to
            // a full bind for this row.
            if (bundle.isEmpty) null else bundle
        }
        27 -> {
            val firstProtocol = oldItem as FennoLiaFieldModel
            val secondProtocol = newItem as FennoLiaFieldModel
            val bundle = Bundle()
            // Type 27 also watches loading and network for the loading key, on top of the address
            // and success checks that type 25 uses.
            if (secondProtocol.loading != firstProtocol.loading ||
                secondProtocol.address != firstProtocol.address ||
                secondProtocol.network != firstProtocol.network ||
                secondProtocol.success != firstProtocol.success
            ) {
                bundle.putParcelable("extra_key_multi_wallet_field_loading", secondProtocol)
            }
            if (secondProtocol.showRemove != firstProtocol.showRemove) {
                // Only the new flag travels under this key, not the model.
                bundle.putBoolean("extra_key_multi_wallet_field_show_remove", secondProtocol.showRemove)
            }
            if (secondProtocol.error != firstProtocol.error || secondProtocol.warning != firstProtocol.warning) {
                bundle.putParcelable("extra_key_multi_wallet_field_error", secondProtocol)
            }
            if (bundle.isEmpty) null else bundle
        }
        // The model's check state (the adapter refreshes the row's box from the last payload, a CheckState).
        6 -> (newItem as ReportTaxPortfolioModel).state
        else -> super.getChangePayload(oldItem, newItem)
    }
}
