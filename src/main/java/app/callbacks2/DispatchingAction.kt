package app.callbacks2

import adapters.TransactionAdapter
import app.placeholder.ItemHolder
import app.portfolio.model.PortfolioGroupingModel

import android.widget.ImageView
import app.soltevik.SolteVikCallbacks
import com.fenmetix.crypto.nft.nft_owners.NFTCollectionOwnersFragment
import portfolio.nft.adapter.PriceListAdapter
import app.analytics.AnalyticsTracker
import app.analytics.setTintColorRes
import coin.exchange.PriveLiaAdapter
import coin.exchange.PriveLiaCallback
import com.fenmetix.crypto.coin_details.exchange.PriveLiaFragment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.models.News
import net.api.ApiClient
import fenmetix.accountlimits.AccountLimitsViewModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import portfolio.defi.adapters.DeFiItemAdapter
import defi.totalvalue.DeFiItemListener
import app.portfolio.selection.PortfolioSelectionViewModel
import app.ui.binding.ListItemBinding
import coin.exchange.PriveLiaHeaderDecoration
import com.fenmetix.crypto.notification.NotificationPermissionFragment
import com.fenmetix.crypto.portfolio.defi.fragment.DefiFragment
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView

// Kinds 11 (the pair list header's row binding), 13 (the selection view's view model), 18 (the DeFi list's adapter)
// and 22 (the notification permission request) are built by nothing.
// The kinds whose targets are not in the build are in DispatchingAction.2.kt (pending).
/**
 * One Function0 that runs a different action per kind; target must be the type that kind casts to,
 * or the cast throws ClassCastException.
 */
class DispatchingAction(
    val target: Any,
    val kind: Int
) : Function0<Any?> {

    /**
     * Kinds that only perform a side effect return Unit; the rest return the adapter, binding,
     * view model or navigator they build.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // The holdings header's info click (ItemHolder mode 0 keeps it in adapterHolder) and a history
            // day's transactions adapter (ItemHolder mode 1: R8's ItemCallbacksAdapter is adapters.TransactionAdapter).
            15 -> {
                val holder = target as ItemHolder
                (holder.adapterHolder as Function0<*>?)?.invoke()
                Unit
            }
            16 -> {
                val holder = target as ItemHolder
                TransactionAdapter(
                    holder.data as (com.fenmetix.crypto.portfolio_v2.model.TransactionModel) -> Unit,
                    holder.onFirstClick as () -> Unit,
                    holder.onSecondClick as (String) -> Unit
                )
            }
            // The account limits card's "Manage portfolios" (the view model's managePortfolioHandler; the callers'
            // target type app.portfolio.header.ManagePortfolioHandler is in no file, its
            // manageClickEvent is the view model's managePortfolio).
            // The alert lists' first load (BaseCustomAlertsFragment.onViewCreated).
            26 -> {
                (target as com.fenmetix.crypto.home.alerts.custom_alerts.fragment.BaseCustomAlertsFragment<*>).refreshAlerts()
                Unit
            }
            25 -> {
                val handler = target as AccountLimitsViewModel
                // The event is logged before the click is published.
                AnalyticsTracker.dispatchEvent("manage_portfolio_clicked")
                handler.managePortfolio.postValue(Unit)
                Unit
            }
            // The NFT owners page's adapter
            // (app.portfolio.nft.adapter.SolteVikAdapter is portfolio.nft.adapter.PriceListAdapter).
            14 -> {
                PriceListAdapter(SolteVikCallbacks(target as NFTCollectionOwnersFragment, 2))
            }
            // The attr 2130969290 (a type 0x04 number) -> R.attr.f70Color.
            12 -> {
                (target as ImageView).setTintColorRes(R.attr.f70Color)
                Unit
            }
            // The exchange pair picker's list (PriveLiaFragment's adapter).
            10 -> {
                val fragment = target as PriveLiaFragment
                PriveLiaAdapter(
                    PriveLiaCallback(fragment, 4),
                    PriveLiaCallback(fragment, 5)
                )
            }
            // The news viewer's report (NewsWebClickListener kind 2's dialog).
            8 -> {
                val activity = target as NewsWebViewActivity
                // Loading is switched on before the request; the callback is expected to clear it.
                activity.setLoading(true)
                // The report goes to the news item on the page the pager currently shows.
                val news = activity.newsList[activity.viewPager.getCurrentItem()] as News
                ApiClient.INSTANCE.postNewsReaction(news, News.Reaction.REPORT.reactionId, ResponseCallback(activity, 2))
                Unit
            }
            // The coin holdings' profit/loss sheet's total-cost info (its row's info icon).
            21 -> {
                val fragment = target as com.fenmetix.crypto.coin_details.holdings.CoinHoldingsProfitLossInfoFragment
                val infoModel = com.fenmetix.crypto.info_view.model.InfoModel(
                    fragment.getString(R.string.coin_holdings_total_cost_info_title),
                    fragment.getString(R.string.coin_holdings_total_cost_info_text)
                )
                val sheet = com.fenmetix.crypto.info_view.InfoBottomSheetFragment()
                val args = android.os.Bundle()
                args.putParcelable("info_model", infoModel)
                sheet.setArguments(args)
                sheet.show(fragment.getChildFragmentManager(), sheet.javaClass.simpleName)
                Unit
            }
            11 -> {
                val parent = target as PriveLiaHeaderDecoration
                ListItemBinding.inflate(LayoutInflater.from(parent.context), null as ViewGroup?)
            }
            13 -> {
                val parent = target as PortfolioSelectionView
                // Throws NullPointerException when the view is not yet attached under a view model
                // store owner.
                ViewModelProvider(parent.findViewTreeViewModelStoreOwner()!!).get(PortfolioSelectionViewModel::class.java)
            }
            18 -> {
                DeFiItemAdapter(DeFiItemListener(target as DefiFragment))
            }
            22 -> {
                (target as NotificationPermissionFragment).requestPermission()
                Unit
            }
            // The alert forms' delete confirmations (MarketCapAlertClickListener 0, PriceLimitClickListener 2)
            2 -> {
                (target as com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateMarketCapAlertFragment).viewModel.deleteAlert()
                Unit
            }
            4 -> {
                (target as com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment).viewModel().fetchAndStoreObjectId()
                Unit
            }
            // A portfolio dropped onto its neighbour (PortfolioSelectionDragCallback, the drag's selectedGroup) makes a group of both
            19 -> {
                val vm = target as app.portfolio3.PortfolioSelectionViewModel
                // With no selected group nothing is created or moved, but the state below is still
                // reset.
                val selectedParent = vm.selectedGroup.value
                val items = vm.selectionItems
                if (selectedParent != null) {
                    val parents = items.filter { it.customParent }
                    val names = parents.map { it.name }
                    var name = vm.stringProvider.getString(R.string.portfolio_selection_new_group_name)
                    val baseName = name
                    var index = 1
                    // Append a counter until the default group name is unique
                    while (names.contains(name)) {
                        name = "$baseName $index"
                        index++
                    }
                    val groupingModel = vm.createGroup(name, selectedParent.order, false)
                    val fromParent = selectedParent.fromItemId
                    val fromType = selectedParent.fromItemParentId
                    // A non-null parent id means the source is a portfolio inside a group;
                    // otherwise it is moved as a plain item.
                    if (fromType != null) {
                        val parentModel = vm.findParentModel(fromParent, fromType)
                        // If that portfolio cannot be found, the group is created empty of it.
                        if (parentModel != null) {
                            vm.moveSubPortfolio(parentModel, null, groupingModel, false)
                        }
                    } else {
                        vm.moveIntoGroup(fromParent, groupingModel, false, 10)
                    }
                    val isNextItem = selectedParent.isNextItem
                    // The source id is passed on only when the target is placed after it.
                    val keptParent = if (isNextItem) fromParent else null
                    vm.moveToNewParent(selectedParent.toItemId, keptParent, groupingModel, isNextItem)
                    vm.rebuildSelectionList(true)
                }
                vm.setMoveEnabled(true)
                // Pending pair and index are cleared to null/false and -1/false so no move stays
                // queued.
                vm.mutableSelections.postValue(items)
                vm.loadingLiveData.postValue(false)
                vm.itemResult.postValue(Pair(null, false))
                vm.pendingIndex.postValue(Pair(-1, false))
                Unit
            }
            // The coin categories sheet's navigator, for its chips (categories.CategoryClickListener kind 8;
            // the built sheet is coin_info's, its navigator app.category2's)
            0 -> {
                app.category2.CategoryNavigator((target as com.fenmetix.crypto.coin_details.coin_info.CategoriesBottomSheet).requireContext())
            }
            else -> Unit
        }
    }
}
