package kotlinx.coroutines.future

import android.content.Intent
import app.ui.binding.FragmentDiscoverDetailsBinding
import app.ui.binding.LoadingStateBinding
import util.ViewUtils
import android.appwidget.AppWidgetManager
import app.markets.HomeTab as WidgetType
import app.widget.WidgetModel
import app.widget.coinlist.CoinListWidgetModel
import coinlistwidget.CoinListWidgetUpdater
import com.fenmetix.crypto.appwidget.coin_list.CoinListWidgetConfigureFragment
import com.fenmetix.crypto.appwidget.coin_list.activity.FavoritesWidgetConfigureActivity
import favoriteswidget.WidgetUpdater
import widgetsupport.WidgetSupport
import app.network2.NetworkSelectionPopup
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.WalletExplorerFragment
import app.placeholder.MultiTypeViewHolder2
import app.adapter.ItemAdapter
import app.adapter.ItemViewHolder
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import android.view.View
import app.analytics.asActivity
import app.ui.ToastUtils
import com.fenmetix.crypto.widgets.DescAppActionBar
import app.walletconnect.model.AssignedWalletModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioTransactionIncludeProfitLossFragment
import app.walletconnect.ui.ElriBexViewHolder
import com.fenmetix.crypto.discover.model.DiscoverDetailsExpandableField
import discover.wallet.DiscoverDetailsViewModel
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossInsightsFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.ConnectAndMergeFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel
import com.fenmetix.crypto.portfolio_v2.dragable_image.PortfolioSwipeHintFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.loyalty.reward_details.LIfeTimePremiumActivatedDialogFragment

// The R8-merged lambda hub, with the cases whose classes are in the build: 27, the profit/loss insights sheet's button;
// 5, the wallet chooser's row; 10 and 14, the connect-and-merge sheet's row and result; 9, the connection errors
// sheet's row; 16/17, the network selection popup's row; 28, the wallet explorer's added-to-watchlist event; 21, the
// swipe hint's dismissal; 12/13, the network chooser's row and list (app.adapter), 6, the described bar's back arrow
// (DescAppActionBar), 3, the assigned wallet row's delete icon, 4, the other-wallet chooser's row (ElriBexViewHolder),
// 22, a discover item's expandable field toggle, and 24, the transaction's include-in-profit/loss choice; 15, the
// lifetime premium dialog's button; 19/20, a discover group header's / item card's tap; 7, the coin-list / favorites
// widget configure screen's Add. Mm.m_2 is kotlin's Pair, R8's bn.l is kotlin's Function1 and Mm.F_2.a is Unit. Its
// other cases are in LambdaDispatcher.2.kt (src/pending).

/** Single-argument callback that runs the handler selected by [caseIndex] against [target]. */
class LambdaDispatcher(
    val target: Any?,
    val caseIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // Returned by every case that has no result of its own; only cases 0–2 and 23 return
        // something else.
        val unit = Unit
        return when (caseIndex) {
            15 -> {
                val view = value as View
                val fragment = target as LIfeTimePremiumActivatedDialogFragment
                val intent = Intent(view.context, HomeActivity::class.java)
                // CLEAR_TASK works only together with NEW_TASK. It clears the current task so
                // HomeActivity is its only activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtra("source", "connect")
                // Started before dismiss, while the fragment is still attached; a detached
                // fragment's startActivity throws.
                fragment.startActivity(intent)
                fragment.dismiss()
                unit
            }
            5 -> {
                val holder = target as MultiTypeViewHolder2
                val model = holder.boundItem as ElriBexChooserModel
                (holder.listener as (Any?) -> Unit).invoke(model)
                unit
            }
            9 -> {
                val holder = target as MultiTypeViewHolder2
                val model = holder.boundItem as ConnectionErrorModel
                (holder.listener as (Any?) -> Any?).invoke(model)
                unit
            }
            10 -> {
                val holder = target as MultiTypeViewHolder2
                val id = (holder.boundItem as PortfolioConnectAndMergeModel).id
                (holder.listener as (Any?) -> Any?).invoke(id)
                unit
            }
            14 -> {
                val id = value as String
                val fragment = target as ConnectAndMergeFragment
                // A null onResult skips the callback, but the dialog is still dismissed.
                fragment.onResult?.invoke(id)
                fragment.dismiss()
                unit
            }
            16 -> {
                // Cases 16 and 17 behave the same way.
                val popup = target as NetworkSelectionPopup
                popup.onConfirm.invoke()
                popup.dismiss()
                unit
            }
            17 -> {
                val popup = target as NetworkSelectionPopup
                popup.onConfirm.invoke()
                popup.dismiss()
                unit
            }
            27 -> {
                val fragment = target as ProfitLossInsightsFragment
                fragment.onActionClick?.invoke()
                // Allows dismissal even after the fragment's state has been saved.
                fragment.dismissAllowingStateLoss()
                unit
            }
            21 -> {
                (target as PortfolioSwipeHintFragment).dismiss()
                unit
            }
            28 -> {
                val pair = value as Pair<*, *>
                val fragment = target as WalletExplorerFragment
                // The broadcast goes out before the portfolio opens; pair.first must be a String.
                fragment.requireActivity().sendBroadcast(Intent("portfolios_broadcast"))
                PortfolioFragment.openPortfolio(fragment, pair.first as String)
                unit
            }
            4 -> {
                val holder = target as ElriBexViewHolder
                val model = holder.boundItem as ElriBexChooserModel
                (holder.listener as (Any?) -> Unit).invoke(model)
                unit
            }
            22 -> {
                val field = value as DiscoverDetailsExpandableField
                val viewModel = target as DiscoverDetailsViewModel
                val fields = viewModel.expandableItems
                // Toggle the expanded state of the field with the same title
                val match = fields.firstOrNull { it.title == field.title }
                if (match != null) {
                    match.expanded = !match.expanded
                }
                // The same list instance is posted again after being changed in place.
                viewModel.fieldsMutable.postValue(fields)
                unit
            }
            24 -> {
                val include = value as Boolean
                val fragment = target as PortfolioTransactionIncludeProfitLossFragment
                fragment.onIncludeChanged?.invoke(include)
                unit
            }
            3 -> {
                val holder = target as MultiTypeViewHolder2
                // Only the holder's current item is used; the incoming value is ignored.
                val assignedWallet = holder.boundItem as AssignedWalletModel
                (holder.listener as (Any?) -> Unit).invoke(assignedWallet.address)
                unit
            }
            6 -> {
                val view = value as View
                val actionBar = target as DescAppActionBar
                val context = actionBar.context
                // The keyboard is hidden through the tapped view's context, while the back press
                // goes to the activity behind the action bar's context.
                ToastUtils.hideKeyboard(view.context, view)
                context.asActivity().onBackPressedDispatcher.onBackPressed()
                unit
            }
            // A discover group header's / item card's tap (ItemViewHolder's kinds); ItemViewHolder<T> ->
            // ItemViewHolder, item -> boundItem, onItemClick -> clickListener (the names in this build).
            19 -> {
                val holder = target as ItemViewHolder
                val model = holder.boundItem as com.fenmetix.crypto.discover.model.DiscoverGroupModel
                holder.clickListener.invoke(model)
                unit
            }
            20 -> {
                val holder = target as ItemViewHolder
                val model = holder.boundItem as com.fenmetix.crypto.discover.model.DiscoverItemModel
                holder.clickListener.invoke(model)
                unit
            }
            12 -> {
                val holder = target as ItemViewHolder
                val model = holder.boundItem as FennoLiaNetworkModel
                holder.clickListener.invoke(model)
                unit
            }
            13 -> {
                val model = value as FennoLiaNetworkModel
                val adapter = target as ItemAdapter
                // The adapter is refreshed before the selection callback, so the callback sees the
                // list already redrawn.
                adapter.notifyDataSetChanged()
                adapter.clickListener.invoke(model)
                unit
            }
            // A loading state's empty-state view hidden (nothing constructs kind 26): binding.content is the binding's
            // emptyStateLayout (the one nested binding with a rootLayout), R8's extensions.UiUtils.hide is
            // util.ViewUtils.hide.
            // A discover item's description tapped: it clicks the show more/less toggle, as DiscoverDetailsFragment
            // does (nothing constructs kind 11): its ActionButtonBinding is FragmentDiscoverDetailsBinding (the
            // fragment's alias), actionButton its tvDiscoverDetailsShowLessMore.
            11 -> {
                (target as FragmentDiscoverDetailsBinding).tvDiscoverDetailsShowLessMore.performClick()
                unit
            }
            26 -> {
                val binding = target as LoadingStateBinding
                val root = binding.emptyStateLayout.rootLayout
                ViewUtils.hide(root)
                unit
            }
            7 -> {
                val widgetModel = value as WidgetModel
                val fragment = target as CoinListWidgetConfigureFragment
                val appWidgetManager = AppWidgetManager.getInstance(fragment.requireContext())
                // The hosting activity selects the updater and widget type, but both branches need
                // the model to be a CoinListWidgetModel.
                if (fragment.requireActivity() is FavoritesWidgetConfigureActivity) {
                    val context = fragment.requireContext()
                    WidgetUpdater.updateWidget(context, appWidgetManager, widgetModel as CoinListWidgetModel)
                    WidgetSupport.onWidgetConfigured(fragment.requireContext(), WidgetType.FAVORITES)
                } else {
                    val context = fragment.requireContext()
                    CoinListWidgetUpdater.updateWidget(context, appWidgetManager, widgetModel as CoinListWidgetModel)
                    WidgetSupport.onWidgetConfigured(fragment.requireContext(), WidgetType.COIN_LIST)
                }
                // Runs only after the widget is updated and recorded as configured.
                fragment.finishConfiguration()
                unit
            }
            else -> unit
        }
    }
}
