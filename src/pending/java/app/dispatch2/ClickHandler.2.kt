// The rest of app.dispatch2.ClickHandler: its kinds whose screens and holders are not in the build (R8 merged
// many click listeners into it). Each goes back into ClickHandler.kt's when once its classes compile; kinds 1, 2, 3, 4, 5, 6, 7,
// 9, 10, 11, 12, 13, 14, 15, 18, 19, 21, 22, 23, 24, 25, 26, 28 and 29 are there.

package app.dispatch2

import android.content.Intent
import android.view.View
import android.widget.TextView
import alerts.AlertViewHolder
import app.actions.ActionListFactory
import app.analytics.setCompoundDrawablesWithIcons
import app.callbacks2.FragmentCallback2
import app.callbacks2.PoolAssetViewHolder
import app.clipboard.ClipboardUtils
import app.di2.ColumnLayout
import app.di2.SortOrder
import app.customalert.CustomAlertHolder
import app.defi.AssetUIModel
import app.dialogs.SimpleDialog
import app.format.WidgetValueViewHolder
import app.layeractions.performLayerAction
import app.nft.model.NFTAssetModel
import app.placeholder.LoadMoreViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.placeholder.NFTAssetsTransactionsViewHolder
import app.portfolio.model.OpenOrdersModel
import app.portfolio.model.OpenPositionModel
import app.receiver.PickerDialog
import app.stories.ui.ButtonLayer
import app.stories.ui.PromoCodeLayer
import app.stories.ui.PeltedorLayerHelper
import app.tracking.PeltedorEventType
import app.utils.ToastUtils
import clicks.InvestmentViewHolder
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerFragment
import com.fenmetix.crypto.base.NotesBottomSheet
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.coin_details.exchange.PriveLiaFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.old_home.coin_list.fragment.BaseCoinsFragment
import com.fenmetix.crypto.models.ContractAddress
import com.fenmetix.crypto.nft.model.NFTAssetTransactionModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView

/**
 * Click listener that runs the action selected by [kind] on [target].
 */
class ClickHandler(val target: Any?, val kind: Int) : View.OnClickListener {

    /**
     * Each kind casts target to one fixed type, so a target of another type throws
     * ClassCastException. This when has no else, so a kind not listed here does nothing.
     */
    override fun onClick(v: View) {
        when (kind) {
            // This pairs with ViewFactory kind 0, whose container passes its PortfolioAsset holder
            // here.
            0 -> {
                val holder = target as PortfolioAsset
                holder.onGoToCheckout()
            }
            8 -> {
                (target as PickerDialog).cancel()
            }
            16 -> (target as SimpleDialog).dismiss()
            // The holder hands its own customAlertAction to the listener, so one listener can tell
            // which action the tapped row stands for.
            17 -> {
                (target as CustomAlertHolder).run {
                    onActionSelected.invoke(customAlertAction)
                }
            }
            // Kind 20 handles a tap on a sort header of the coin list: it flips the header,
            // updates its arrow, and re-sorts the adapter by the matching column.
            20 -> {
                (target as BaseCoinsFragment).run {
                    // Each tap toggles the header, so the first tap selects it and sorts DESC and
                    // the next deselects it and sorts ASC.
                    v.isSelected = !v.isSelected
                    // Only tvName is reset when another header is tapped: it loses its selection
                    // and its icons.
                    if (tvName.id != v.id) {
                        tvName.isSelected = false
                        tvName.setCompoundDrawablesWithIcons()
                    }

                    (v as TextView).run {
                        // The fragment keeps the tapped header as selectedView.
                        selectedView = v

                        // The selection picks both the arrow and the order: selected gives
                        // ic_sort_down with SortOrder.DESC, and unselected gives ic_sort_up with
                        // SortOrder.ASC.
                        val iconId: Int = if (isSelected) {
                            R.drawable.ic_sort_down
                        } else {
                            R.drawable.ic_sort_up
                        }

                        // tvName maps to a null column, and any id not listed also gives null. The
                        // five change, price and market-cap headers map in order to FIRST through
                        // FIFTH.
                        val selectedColumn: ColumnLayout? = when (v.id) {
                            R.id.tvName -> {
                                tvName.setCompoundDrawablesWithIcons(endIcon = iconId)
                                null
                            }
                            R.id.tvChange1h -> {
                                v.setCompoundDrawablesWithIcons(endIcon = iconId)
                                ColumnLayout.FIRST
                            }
                            R.id.tvChange1d -> {
                                v.setCompoundDrawablesWithIcons(iconId)
                                ColumnLayout.SECOND
                            }
                            R.id.tvChange7d -> {
                                v.setCompoundDrawablesWithIcons(iconId)
                                ColumnLayout.THIRD
                            }
                            R.id.tvPrice -> {
                                v.setCompoundDrawablesWithIcons(iconId)
                                ColumnLayout.FOURTH
                            }
                            R.id.tvMarketCap -> {
                                v.setCompoundDrawablesWithIcons(iconId)
                                ColumnLayout.FIFTH
                            }
                            else -> null
                        }

                        // With a null coinListAdapter, neither the layout nor the refresh below
                        // runs.
                        coinListAdapter?.applyColumnLayout(
                            selectedColumn,
                            if (isSelected) SortOrder.DESC else SortOrder.ASC
                        )
                    }
                    // The whole list is redrawn after the column and order change, since every row
                    // may move.
                    coinListAdapter?.notifyDataSetChanged()
                }
            }
            // kind 21 (the coin holdings' unlock) stands in ClickHandler.kt
            // kind 22 (the tax report's portfolio row) stands in ClickHandler.kt
            27 -> {
                // The target itself is passed to the helper's handleClick.
                PeltedorLayerHelper.handleClick(target as PeltedorLayerHelper)
            }
            // kinds 7, 12-15 and 19 (PortfolioSelectionView, MultiTypeViewHolder2's rows) and 2, 5, 24, 28 and 29 (PoolAssetViewHolder, ContractAddress, ProductCardLayer, InvestmentViewHolder, ImageButtonLayer) are in the built ClickHandler
        }
    }
}
