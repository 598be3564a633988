package app.dispatch2

import android.content.Intent
import android.view.View
import android.widget.TextView
import alerts.AlertViewHolder
import app.di2.SortOrder
import app.defi.AssetUIModel
import app.callbacks2.PoolAssetViewHolder
import app.ui.ToastUtils
import clicks.InvestmentViewHolder
import app.format.WidgetValueViewHolder
import app.nft.model.NFTAssetModel
import app.placeholder.LoadMoreViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.portfolio.model.OpenOrdersModel
import app.portfolio.model.OpenPositionModel
import app.layeractions.performLayerAction
import app.stories.ui.ButtonLayer
import app.stories.ui.ImageButtonLayer
import app.stories.ui.ProductCardLayer
import app.stories.ui.PromoCodeLayer
import app.tracking.PeltedorEventType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerFragment
import com.fenmetix.crypto.base.NotesBottomSheet
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.coin_details.exchange.PriveLiaFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.models.ContractAddress
import com.fenmetix.crypto.nft.model.NFTAssetTransactionModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel
import report.tax.model.ReportTaxPortfolioModel
import cyderix.ui.ReportTaxHolder

/**
 * Click listener that runs the action selected by [kind] on [target].
 */
// Kinds 1 (the interactive story sheet), 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 18, 19, 23, 24 (the product card layer), 25 (the button layer), 26 (the promo code layer), 28 (the image layer) and 29 are in the build; the other kinds R8 merged
// into this listener wait in src/pending/java/app/dispatch2/ClickHandler.2.kt until their screens build.
class ClickHandler(val target: Any?, val kind: Int) : View.OnClickListener {

    /**
     * Each branch hard-casts target to the type its kind expects, so a mismatched pair throws
     * ClassCastException at click time rather than at construction.
     */
    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                (target as InteractiveSheetDialog).dismiss()
            }
            6 -> (target as PriveLiaFragment).dismiss()
            9 -> {
                (target as (() -> Unit)).invoke()
            }
            10 -> (target as NotesBottomSheet).dismiss()
            11 -> {
                (target as LoadMoreViewHolder).run {
                    onLoadMore?.invoke()
                }
            }
            // a promo code layer's tap copies its code (and shows the copied label until it is put back)
            26 -> (target as PromoCodeLayer).copyCode()
            // kinds 2, 5 and 29 (from ClickHandler.2.kt): a pool's token opens its coin, a contract address is copied,
            // a DeFi investment's asset opens its coin
            2 -> {
                (target as PoolAssetViewHolder).token?.coin?.let { coin ->
                    val intent = Intent(v.context, CoinDetailsActivity::class.java)
                    // Opens details from the full coin object under EXTRA_KEY_COIN, whereas the
                    // fallback branch passes only an id under EXTRA_KEY_COIN_ID.
                    intent.putExtra("EXTRA_KEY_COIN", coin)
                    v.context.startActivity(intent)
                }
            }
            5 -> {
                (target as ContractAddress).run {
                    ToastUtils.copyToClipboard(v.context, address)
                    // The toast confirms the copy and is shown only after the address has been
                    // placed on the clipboard.
                    ToastUtils.showToast(v.context, v.context.getString(R.string.holder_address_copied))
                }
            }
            29 -> {
                (target as InvestmentViewHolder).apply {
                    (boundItem as AssetUIModel).coinId?.let {
                        val intent = Intent(context, CoinDetailsActivity::class.java)
                        intent.putExtra("EXTRA_KEY_COIN_ID", it)
                        context.startActivity(intent)
                    }
                }
            }
            24 -> {
                (target as ProductCardLayer).apply {
                    onUserReaction.invoke(
                        PeltedorEventType.ProductCardClicked,
                        peltedorLayerItem,
                        null,
                        null,
                        null
                    )
                    // The reaction is reported before the layer action runs, so the event is
                    // logged even if the action leaves the screen.
                    performLayerAction(peltedorLayerItem)
                }
            }
            // kind 25 (from ClickHandler.2.kt): a button layer's tap
            25 -> {
                (target as ButtonLayer).apply {
                    onUserReaction.invoke(
                        PeltedorEventType.ButtonActionClicked,
                        peltedorLayerItem,
                        null,
                        null,
                        null
                    )
                    performLayerAction(peltedorLayerItem)
                }
            }
            28 -> {
                (target as ImageButtonLayer).apply {
                    onUserReaction.invoke(
                        PeltedorEventType.ImageButtonActionClicked,
                        peltedorLayerItem,
                        null,
                        null,
                        null
                    )
                    // Unlike the other layers, the image button passes a second value from its
                    // layer data to the action.
                    performLayerAction(peltedorLayerItem, peltedorLayer?.actionUrl)
                }
            }
            // kinds 3, 4 and 23 (from ClickHandler.2.kt): the widget value picker's close, a value row's tap, an
            // alert row's tap
            3 -> {
                (target as WidgetValuePickerFragment).run {
                    // The keyboard is hidden before dismissing, while the view is still attached.
                    ToastUtils.hideKeyboard(v.context, v)
                    dismiss()
                }
            }
            4 -> {
                (target as WidgetValueViewHolder).run {
                    actionListener.invoke(boundItem as WidgetValueModel)
                }
            }
            22 -> {
                // the tax report's portfolio row: its check toggles the portfolio (R8's onPortfolioSelected is the holder's onCheckChanged)
                (target as ReportTaxHolder).run {
                    onCheckChanged.invoke(boundItem as ReportTaxPortfolioModel)
                }
            }
            23 -> {
                (target as AlertViewHolder).run {
                    clickListener.invoke(boundItem as AlertModel)
                }
            }
            // The coin holdings' unlock button asks for the fingerprint; FragmentCallback2
            // with code 1 unlocks the portfolios on success. (R8's call openWithdraw(activity,
            // portfolioKey, callback) is appstate.ActionListFactory.promptBiometric(activity, callback).)
            21 -> {
                (target as com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment).run {
                    appstate.ActionListFactory.promptBiometric(
                        requireActivity(), app.callbacks2.FragmentCallback2(this, 1)
                    )
                }
            }
            // kinds 7, 12-15 and 19 (from ClickHandler.2.kt): the selection view's tap; MultiTypeViewHolder2's open order,
            // open position, receive coin, receive network and NFT asset rows hand the bound item to the holder's listener
            7 -> {
                (target as com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView).onSelectionClick?.invoke()
            }
            12 -> {
                (target as MultiTypeViewHolder2).run {
                    (listener as (String?) -> Unit).invoke((boundItem as OpenOrdersModel).coinId)
                }
            }
            13 -> {
                (target as MultiTypeViewHolder2).run {
                    (listener as (String?) -> Unit).invoke((boundItem as OpenPositionModel).coinModel.id)
                }
            }

            14 -> {
                (target as MultiTypeViewHolder2).run {
                    (listener as (ReceiveCoinModel) -> Unit).invoke(boundItem as ReceiveCoinModel)
                }
            }
            15 -> {
                (target as MultiTypeViewHolder2).run {
                    (listener as (ReceiveNetworkModel) -> Unit).invoke(boundItem as ReceiveNetworkModel)
                }
            }
            // kind 18 (from ClickHandler.2.kt; R8's NFTAssetsTransactionsViewHolder is MultiTypeViewHolder's NFT transaction row)
            18 -> {
                (target as app.placeholder.MultiTypeViewHolder).run {
                    val owner = (boundItem as NFTAssetTransactionModel).owner
                    ToastUtils.copyToClipboard(context, owner)
                    ToastUtils.showToast(context, context.getString(R.string.holder_address_copied))
                }
            }
            // Items that are not NFT assets are ignored, unlike the other MultiTypeViewHolder2
            // branches, which cast unconditionally.
            19 -> {
                (target as MultiTypeViewHolder2).run {
                    (boundItem as? NFTAssetModel)?.let {
                        (listener as (String?) -> Unit).invoke(it.id)
                    }
                }
            }
            // (The kinds whose classes are not in the build wait in ClickHandler.2.kt.)
            else -> throw IllegalArgumentException("ClickHandler kind $kind waits in ClickHandler.2.kt")
        }
    }
}
