// The rest of app.callbacks3.DispatchingLambda (built in src/main with the view holder constructor and kinds 0, the
// profit/loss row's info icon of the built MultiTypeViewHolder, 1, the carousel coin card's tap, 10, the new home's
// promo button, 14, OauthConnectionFragment's button, 25, the transaction details' address, and 26, the coin chart's
// full-screen tap, which the built CoinChartView wires through ChartCallback 0): every other kind. They wait for
// their targets and callers (AnalyticsItemViewHolder, WalletConnectSessions and the rest of the imports below not in the
// build; kind 24, the selection pager's edit button: PortfolioSelectionPagerFragment is built, but
// the kind reads members the built PortfolioSelectionFragment lacks (layoutManager, getViewModel().isEditMode,
// shouldRestoreScroll, moveToEdge, itemTouchHelper, clearSearch, refreshList) and databinding.FragmentPortfolioSelectionPagerBinding
// (built: app.ui.binding.PortfolioSelectionPagerBinding), and the pager's layout has no edit button; kind 21 needs
// PortfolioHistoryViewModel.query/loadTransactions) or are library internals (kind 7: a Deferred bridged to a
// CompletableFuture). Kinds 16-20 (the Portfolio page's child tabs becoming visible or hidden: open orders, history,
// discover, NFT collections, open positions) wait for the pager page (PortfolioScreenBinding.viewPagerPortfolios set
// up by PortfolioPagerSetup, whose tabs are the page's child fragments): the built PortfolioFragment has that pager
// (DeFi, history and NFT pages), but nothing creates these kinds (its pages have no visibility hook) and the page
// lacks the members they set and call (openOrdersFragment, historyFragment, updateHistory, nftCollectionsFragment ...).
// Each kind moves into DispatchingLambda once its caller is built; then this file goes.
package app.callbacks3

import app.holders.BaseViewHolder
import app.ads2.ListAd
import app.ads2.TopAd
import app.ads2.TopBarPromoButton
import analytics.AnalyticsItemViewHolder
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import chart.ChartData
import coindetails.WalletViewModel
import coinholdings.CoinHoldingsAction
import com.fenmetix.crypto.R
import com.fenmetix.crypto.ads.NewHomeBanner
import com.fenmetix.crypto.ads.TopAdView
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView
import com.fenmetix.crypto.coin_details.chart.view.CoinLineChartDisallowTouch
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsFragment
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment
import com.fenmetix.crypto.coin_details.markets.MarketsFragment
import com.fenmetix.crypto.coin_details.news.CoinNewsFragment
import com.fenmetix.crypto.coin_details.news.CoinTeamUpdatesFragment
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import com.fenmetix.crypto.coin_details.sytevo.CoinTopTradersFragment
import com.fenmetix.crypto.discover.fragment.PortfolioDiscoverFragment
import com.fenmetix.crypto.discover.model.DiscoverContractModel
import com.fenmetix.crypto.discover.model.DiscoverLinkModel
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CoinCustomAlertsFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.WalletConnectConnectSignFragment
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsProfitLossModel
import com.fenmetix.crypto.portfolio_analytics.models.model.CarouselCoinModel
import com.fenmetix.crypto.portfolio_analytics.models.model.ItemsListItemModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionPagerFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosOpenOrdersFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosOpenPositionsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionDetailsFragment
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import com.fenmetix.crypto.widgets.ShadowContainer
import databinding.CoinChartBinding
import databinding.FragmentCoinDetailsBinding
import databinding.FragmentPortfolioAssetsBinding
import app.ui.binding.FragmentPortfolioSelectionBinding
import databinding.FragmentPortfolioSelectionPagerBinding
import databinding.PopupNetworkSelectionBinding
import events.AppEventBus
import fragmentext.isNamed
import io.intercom.android.sdk.models.OverlayState
import io.intercom.android.sdk.overlay.OverlayPresenter
import io.intercom.android.sdk.store.Store
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.launch
import net.api.ApiClient
import networkselection.NetworkSelectionCallback
import popup.PortfolioActionsPopup
import portfolio.PortfolioAssetsViewModel
import app.portfolio3.PortfolioHistoryViewModel
import portfolio.PortfolioReorderTask
import app.holdings.CoinRisksData
import selectionitems.ItemType
import sources.HomeSource
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import util.AppPreferences
import util.doWhenVisible
import util.hide
import util.isInstanceOf
import util.makeInvisible
import util.openUrl
import util.setHeight
import util.show
import util.tintWithAttr
import viewactions.ViewAction
import app.wallet.WalletConnectConnectSignCallback
import app.walletconnect.WalletConnectSessions
import app.wallet.connection.WalletConnectConnectSignViewModel

/**
 * Several callbacks share this class; [kind] selects which handler runs.
 */
class DispatchingLambda(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : (Any?) -> Unit {

    // the view holder constructor is in DispatchingLambda

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(o: Any?) {
        // The suppression covers every unchecked generic cast in the branches below. Each branch
        // casts o, target and payload to the types its caller passes, so a mismatched kind throws
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            // kind 1 (a carousel coin card's tap) is in DispatchingLambda

            // kind 2 (the items list row's tap) is in DispatchingLambda

            // kind 3 (the WalletConnect sign screen pairing with its wallet) is in DispatchingLambda

            // kind 4 (the multiple accounts sheet's title) is in DispatchingLambda

            5 -> {
                // Kind 5 only reorders its objects into the argument order of the presenter's
                // static call: presenter, store, then the overlay state taken from o.
                val currentState = o as OverlayState
                val intercomStore = payload as Store
                val overlayPresenter = target as OverlayPresenter
                OverlayPresenter.c(overlayPresenter, intercomStore, currentState)
            }

            6 -> {
                // o may be null here; the nullable throwable goes to the static call alongside the
                // runnable held as payload.
                val throwable = o as Throwable?
                val runnable = payload as Runnable
                HandlerContext.m(target as HandlerContext, runnable, throwable)
            }

            7 -> {
                // Kind 7 completes the future from a finished Deferred, with o as the completion
                // cause. A null cause means success, and the result is read with getCompleted.
                // getCompleted throws IllegalStateException while the deferred is still active, so
                // this handler must run only after completion.
                val deferred = payload as Deferred<*>
                val completableFuture = target as CompletableFuture<Any?>
                val throwable = o as Throwable?
                if (throwable == null) {
                    completableFuture.complete(deferred.getCompleted())
                } else {
                    // Any non-null cause completes the future exceptionally with that same
                    // throwable.
                    completableFuture.completeExceptionally(throwable)
                }
            }

            8 -> {
                val listAd = o as ListAd
                val newHomeBanner = target as NewHomeBanner
                val fragment = payload as NewHomeFragment
                // Kinds 8 and 9 act only when the banner's context passes the HomeActivity check.
                // A null context or any other context drops the click with no analytics and no
                // tracking call.
                newHomeBanner.context?.takeIf { it.isInstanceOf(HomeActivity::class.java) }
                    ?.let {
                        // The fragment hears of the click first, then the list ad's id is logged
                        // under "list_ad", then its clickUrl is sent to the API tracker.
                        fragment.onAdClicked()
                        AnalyticsTracker.logAdClick("list_ad", listAd.id)
                        ApiClient.instance.trackAdClick(listAd.clickUrl)
                    }
            }

            9 -> {
                val topAd = o as TopAd
                val topAdView = target as TopAdView
                val fragment = payload as NewHomeFragment
                topAdView.context?.takeIf { it.isInstanceOf(HomeActivity::class.java) }
                    ?.let {
                        // Same order as kind 8, but the ad is a top ad and is logged under
                        // "top_ad".
                        fragment.onAdClicked()
                        AnalyticsTracker.logAdClick("top_ad", topAd.id)
                        ApiClient.instance.trackAdClick(topAd.clickUrl)
                    }
            }

            // kind 11 (a discover item's action opened) is in DispatchingLambda (compile-only)

            // kind 12 (a discover item's link row) is in DispatchingLambda

            // kind 13 (the lifetime premium reward redeemed) is in DispatchingLambda

            // kind 14 (the OAuth sign-in button) is in DispatchingLambda

            15 -> {
                // o must be a Pair. The work is posted to the recycler view, so it runs on the
                // main thread after everything already queued there rather than inside this
                // callback.
                val fragment = target as PortfolioAssetsFragment
                val viewModel = payload as PortfolioAssetsViewModel
                (fragment.binding as FragmentPortfolioAssetsBinding).recyclerView.post(
                    io.intercom.android.sdk.overlay.a_2(o as Pair<*, *>, fragment, viewModel, 9)
                )
            }

            16 -> {
                // Kinds 16 to 20 share one pattern. When o is true, the child tab fragment is
                // stored on the portfolio page so later updates reach it; when o is false, the
                // page is asked to update that tab.
                val visible = o as Boolean
                val portfolioFragment = target as PortfolioFragment
                val fragment = payload as PortfoliosOpenOrdersFragment
                if (visible) {
                    portfolioFragment.openOrdersFragment = fragment
                } else {
                    portfolioFragment.updateOpenOrders()
                }
            }

            17 -> {
                val visible = o as Boolean
                val portfolioFragment = target as PortfolioFragment
                val fragment = payload as PortfolioHistoryFragment
                if (visible) {
                    portfolioFragment.historyFragment = fragment
                } else {
                    portfolioFragment.updateHistory()
                }
            }

            18 -> {
                val visible = o as Boolean
                val portfolioFragment = target as PortfolioFragment
                val fragment = payload as PortfolioDiscoverFragment
                if (visible) {
                    portfolioFragment.discoverFragment = fragment
                } else {
                    val portfolioViewModel = portfolioFragment.getViewModel()
                    val currentItem = portfolioFragment.requireBinding().viewPager.currentItem
                    // The discover tab is refreshed only if the page has one and it is the pager's
                    // current page. For example, discover at position 2 with currentItem 1 does
                    // nothing.
                    if (portfolioViewModel.hasDiscoverTab() && portfolioViewModel.discoverTabPosition() == currentItem) {
                        portfolioFragment.discoverFragment?.let { discoverFragment ->
                            val portfolioId = portfolioFragment.getViewModel().getSelectedPortfolio()?.getId()
                            val selectionType = portfolioFragment.getViewModel().getSelectionType()
                            val connectionId = portfolioFragment.getViewModel().getSelectedPortfolio()
                                ?.getConnectionModel()?.getId()
                            // setContract is called before refresh on the stored discover
                            // fragment. Nothing happens if no discover fragment was registered
                            // through the true branch.
                            discoverFragment.setContract(DiscoverContractModel(portfolioId, selectionType, connectionId))
                            discoverFragment.refresh()
                        }
                    }
                }
            }

            19 -> {
                val visible = o as Boolean
                val portfolioFragment = target as PortfolioFragment
                val fragment = payload as NFTCollectionsTabFragment
                if (visible) {
                    portfolioFragment.nftCollectionsFragment = fragment
                } else {
                    portfolioFragment.updateNftCollections()
                }
            }

            20 -> {
                val visible = o as Boolean
                val portfolioFragment = target as PortfolioFragment
                val fragment = payload as PortfoliosOpenPositionsFragment
                if (visible) {
                    portfolioFragment.openPositionsFragment = fragment
                } else {
                    portfolioFragment.updateOpenPositions()
                }
            }

            21 -> {
                // o is the transaction id. It is submitted to the target view model's query, and
                // then the fragment's own view model reloads transactions; that view model is
                // reached separately from target.
                val transactionId = o as String
                val viewModel = target as PortfolioHistoryViewModel
                val transactionClickedFragment = payload as PortfolioHistoryFragment
                viewModel.query.submit(transactionId)

                transactionClickedFragment.viewModel.loadTransactions()
            }

            22 -> {
                val actionsView = target as AppCompatImageView
                val fragment = payload as PortfolioNetworkSelectionFragment
                // The actions icon is tinted from a theme attribute before the popup is built.
                actionsView.tintWithAttr(2130969038)

                // The popup layout is inflated with no parent and is not attached, so its root
                // takes no layout params from a parent; the popup window hosts it instead.
                val popupView = LayoutInflater
                    .from(actionsView.context)
                    .inflate(2131559149, null, false)

                val view = com.google.android.play.core.appupdate.b_2.r(popupView, R.id.tv_edit) as AppCompatTextView?

                if (view == null) {
                    val resourceName = popupView.resources.getResourceName(R.id.tv_edit)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                // The inflated root must be a ShadowContainer, or this cast throws.
                val binding = PopupNetworkSelectionBinding(
                    popupView as ShadowContainer,
                    view,
                    0
                )

                // The popup is wired with the network selection callback and a view action on the
                // icon. It is then shown as a drop-down under the popup's own anchor.
                val popupWindow = PortfolioActionsPopup(
                    binding,
                    actionsView,
                    NetworkSelectionCallback(fragment, 3),
                    ViewAction(actionsView, 5)
                )
                popupWindow.showAsDropDown(popupWindow.anchor)
            }

            24 -> {
                val fragment = target as PortfolioSelectionPagerFragment
                val binding1 = payload as FragmentPortfolioSelectionPagerBinding
                // collapsed flips first, so the expandAll call and the toggle label at the end of
                // this branch both use the new value.
                fragment.getViewModel().collapsed = !fragment.getViewModel().collapsed
                val dragModeTab =
                    fragment.tabs[binding1.viewPager.currentItem] as PortfolioSelectionFragment
                // With no layout manager, the position falls back to 0.
                val findLastVisibleItemPosition = dragModeTab.layoutManager?.g1() ?: 0
                val portfolioSelectAdapter = dragModeTab.adapter
                val selectionViewModel = dragModeTab.getViewModel()
                // Suppose edit mode is off and the search row sits at the last visible position,
                // which is 0 or 1. Then the saved scroll is reset to the top and marked for
                // restoring. Otherwise the list moves to an edge: -1 when entering edit mode, 1
                // when leaving it.
                if (!selectionViewModel.isEditMode && findLastVisibleItemPosition < 2 && portfolioSelectAdapter?.getItemViewType(
                        findLastVisibleItemPosition
                    ) == ItemType.SEARCH.type
                ) {
                    selectionViewModel.shouldRestoreScroll = true
                    selectionViewModel.scrollPosition = 0
                    selectionViewModel.scrollOffset = 0
                } else {
                    dragModeTab.moveToEdge(if (!selectionViewModel.isEditMode) -1 else 1)
                }

                val binding2 = dragModeTab.binding as FragmentPortfolioSelectionBinding
                // This reads isEditMode before the flip further down, so true means edit mode is
                // being left: the item animator is removed, the search is cleared and the list
                // refreshed. False means edit mode is being entered: the button reads done and the
                // all-assets row is hidden.
                if (dragModeTab.getViewModel().isEditMode) {
                    binding2.recyclerView.itemAnimator = null
                    dragModeTab.itemTouchHelper?.f(null)
                    dragModeTab.clearSearch()
                    dragModeTab.refreshList()
                } else {
                    val recyclerView = binding2.recyclerView
                    val itemTouchHelper = dragModeTab.itemTouchHelper
                    if (itemTouchHelper != null) {
                        itemTouchHelper.f(recyclerView)
                    }

                    binding2.editButton.text = dragModeTab.getString(R.string.portfolio_selection_done)
                    (dragModeTab.binding as FragmentPortfolioSelectionBinding).containerSelectPortfoliosAllAssets.makeInvisible()
                }

                val viewModel = dragModeTab.getViewModel()
                // true xor the flag flips it; for example, false becomes true.
                viewModel.isEditMode = true xor viewModel.isEditMode
                if (viewModel.isEditMode) {
                    AnalyticsTracker.logEvent("portfolio_selection_edit_clicked")
                    // Entering edit mode forces the DEFAULT sort order. commit writes it
                    // synchronously before reloadPortfolios runs; if the order is already DEFAULT,
                    // refreshPortfolios runs instead.
                    if (AppPreferences.getPortfolioSelectionSortOrder() != "DEFAULT") {
                        AppPreferences.preferences.edit()
                            .putString("key_portfolio_selection_sort_order", "DEFAULT")
                            .commit()
                        viewModel.reloadPortfolios()
                    } else {
                        viewModel.refreshPortfolios()
                    }
                } else {
                    // Leaving edit mode clears the filter. If the order changed,
                    // PortfolioReorderTask is launched on the main dispatcher with the view
                    // model's exception handler. isOrderChanged is then reset, so the next exit
                    // does not launch the task again.
                    viewModel.filter(null)
                    viewModel.portfolios.l(viewModel.portfolioItems)
                    if (viewModel.isOrderChanged) {
                        AnalyticsTracker.logEvent("portfolio_reordered")
                        viewModel.viewModelScope.launch(
                            viewModel.exceptionHandler + Dispatchers.Main,
                            block = PortfolioReorderTask(viewModel, null) as suspend CoroutineScope.() -> Unit
                        )
                        viewModel.isOrderChanged = false
                    }
                }

                fragment.expandAll(!fragment.getViewModel().collapsed)
                // The toggle label is one of two string resources, chosen by the new collapsed
                // value.
                binding1.toggleButton.text = fragment.getString(
                    if (fragment.getViewModel().collapsed) 2132019990 else 2132019991
                )
            }


            27 -> {
                val chartData = o as ChartData?
                val view = payload as CoinChartView
                val binding = view.binding
                // A null chartData shrinks the container to the view's default height and hides
                // the alpha container. Otherwise the height is chartData.height truncated to Int
                // (240.9 gives 240), the chart is bound, and only then is the alpha container
                // shown.
                if (chartData == null) {
                    (binding.lineChartCoinChartContainer as FrameLayout).setHeight(view.defaultHeight)
                    (binding.lineChartCoinChartContainerWithAlpha as FrameLayout).hide()
                } else {
                    (binding.lineChartCoinChartContainer as FrameLayout).setHeight(chartData.height.toInt())
                    (binding.lineChart as CoinLineChartDisallowTouch).bindData(chartData, false)
                    (binding.lineChartCoinChartContainerWithAlpha as FrameLayout).show()
                }
            }

            28 -> {
                // o is the selected position and indexes tabs directly, so it must fall within 0
                // until tabs.size.
                val position = o as Int
                val fragment = target as CoinDetailsFragment
                val tabs = payload as ArrayList<Fragment>
                val v = fragment.getViewModel()
                // The tab source is picked by the fragment type at that position; any type not
                // listed maps to coin_insights.
                v.selectedTab = when (tabs[position]) {
                    is CoinOverviewFragment -> HomeSource.COIN_INFO.getSource()
                    is CoinRisksFragment -> {
                        val binding2 = (fragment.binding as FragmentCoinDetailsBinding)
                        // When the tab layout's tag equals the risks tab tag, the risks event is
                        // skipped and the tag is left as it is. Otherwise the event is logged with
                        // flagged risks counted as alerts (0 when there is no risks data), and the
                        // tag is cleared.
                        if (binding2.tabLayout.tag != fragment.getRisksTabTag()) {
                            val risksData = fragment.getViewModel().risksData.d() as CoinRisksData?
                            val coinId = fragment.getViewModel().getCoin().getIdentifier()
                            val alerts = risksData?.risks?.count { it.flagged } ?: 0

                            AnalyticsTracker.logCoinRisks(coinId, "tab_click", alerts, risksData?.score)

                            (fragment.binding as FragmentCoinDetailsBinding).tabLayout.tag = null
                        }
                        "coin_risks"
                    }

                    is MarketsFragment -> "coin_markets"
                    is CoinTopTradersFragment -> "sytevo"
                    is CoinNewsFragment -> "coin_news"
                    is CoinTeamUpdatesFragment -> "coin_team_updates"
                    is CoinCustomAlertsFragment -> "coin_alerts"
                    is CoinHoldingsFragment -> "coin_holdings"
                    else -> "coin_insights"
                }

                // The click event reads selectedTab back, so it logs the source just assigned
                // together with the coin's identifier.
                val source = fragment.getViewModel().selectedTab
                val coin = fragment.getViewModel().getCoin().getIdentifier()
                AnalyticsTracker.logEvent(
                    "cd_tab_clicked", false, true, false,
                    AnalyticsParam("tab", source),
                    AnalyticsParam("coin", coin)
                )
            }

            else -> {
                // This branch runs for any kind that has no branch above; o is the coin symbol,
                // which is shown as the coin name.
                val coinSymbol = o as String
                val fragment = target as CoinDetailsFragment
                val walletViewModel = payload as WalletViewModel
                (fragment.binding as FragmentCoinDetailsBinding).tvCoinName.text = coinSymbol
                // After the first load, a new symbol reloads the wallet and then refreshes
                // holdings. The holdings action runs at once if that fragment is visible, or is
                // deferred through doWhenVisible. Both paths return, so the overview update below
                // is skipped.
                if (!fragment.isInitialLoad) {
                    walletViewModel.reload()
                    val holdingsFragment = fragment.childFragmentManager
                        .fragments
                        .firstOrNull { it.isNamed("CoinHoldingsFragment") } as? CoinHoldingsFragment
                    if (holdingsFragment != null) {
                        val action = CoinHoldingsAction(holdingsFragment, 5)
                        if (holdingsFragment.isVisible) {
                            action.invoke()
                            return
                        }
                        holdingsFragment.doWhenVisible(action)
                    }
                    return
                }
                // The first call only clears isInitialLoad and hands the current coin to the
                // overview tab, if that child exists; the wallet is not reloaded on this pass.
                fragment.isInitialLoad = false
                (fragment.childFragmentManager
                    .fragments
                    .firstOrNull { it.isNamed("CoinOverviewFragment") } as? CoinOverviewFragment)
                    ?.updateCoin(fragment.getViewModel().getCoin())
            }
        }
    }
}
