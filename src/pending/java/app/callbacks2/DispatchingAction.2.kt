// The rest of DispatchingAction: every kind but 0 (CategoryNavigator of the coin categories sheet, built as
// coin_info.CategoriesBottomSheet and app.category2.CategoryNavigator), 2, 4, 11, 13, 18, 19 (a portfolio dropped onto
// its neighbour makes a group of both), 22, 26 (the alert lists' first load), 15 and 16 (a history day's info click and its transactions adapter), 8 (the news viewer's report), 14 (the NFT owners page's adapter), 10 (the exchange pair picker's
// adapter), 12 (the NFT collections tab's more icon tinted back when its options popup closes) and 25 (the account limits
// card's manage-portfolios click), which stand in
// src/main/java/app/callbacks2/DispatchingAction.kt. Their targets (the coin overview's alert, widget picker, news web
// page, old home coin list and filters, alert forms, DeFi, work scheduling ...) are screens and classes not
// in the build; each goes back into that file's when as its target lands, then this file is deleted.
// Kind 5 waits for a caller (no app code builds it; the built CreateVolumeAlertFragment has no getViewModel()), 7 for WidgetValuePickerFragment.pickerModel and app.core.ActionPortfolioViewModel's (fragment, 1) form.
package app.callbacks2

import android.app.job.JobScheduler
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import app.categories.CategoryNavigator
import app.coinlist.CoinListCallback
import app.coins.CoinListViewModel
import app.analytics.AnalyticsTracker
import app.analytics.ExtensionsKt
import portfolio.defi.adapters.DeFiItemAdapter
import defi.totalvalue.DeFiItemListener
import app.delegate.TaggedDelegate
import app.filters.coins.FilterAdapter
import app.filters.coins.FilterFragmentCallbacks
import app.format.WidgetValuePickerAdapter
import app.homefilter.FilterQuantityAdapter
import app.homefilter.HomeFilterViewModel
import app.listing.ItemCallbacksAdapter
import app.nft.NftAssetsLambda
import app.placeholder.ItemHolder
import app.portfolio.actions.PortfolioGroupActions
import app.portfolio.header.ManagePortfolioHandler
import app.portfolio.model.PortfolioGroupingModel
import app.portfolio.nft.adapter.NftAdapter
import app.portfolio.nft.adapter.NftAdapterWithCallback
import app.portfolio.selection.PortfolioSelectionViewModel
import app.portfolio3.PortfolioGroupSelectionViewModel
import app.ui.binding.ListItemBinding
import app.ui.callbacks.ActionHandler
import app.ui.painter.CallbackDispatcher
import app.work.WorkManagerHost
import app.work.WorkRequestChain
import app.work.WorkScheduling
import app.work.jobs.JobSchedulerSupport
import app.work.jobs.JobSchedulers
import app.work.utils.WorkEnqueuer
import coin.exchange.PriveLiaHeaderDecoration
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerFragment
import com.fenmetix.crypto.coin_details.coin_overview.CategoriesBottomSheet
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsProfitLossInfoFragment
import com.fenmetix.crypto.coin_details.markets.MarketsFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateMarketCapAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateNFTPriceAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateVolumeAlertFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.BaseCustomAlertsFragment
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeCoinsListFragment
import com.fenmetix.crypto.home.old_home.filters.home_coin_filter.HomeCoinsFilterFragment
import com.fenmetix.crypto.home.old_home.filters.home_coin_filter_quantity.HomeCoinsFilterQuantityFragment
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsFragment
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsFragment
import com.fenmetix.crypto.notification.NotificationPermissionFragment
import com.fenmetix.crypto.portfolio.defi.fragment.DefiFragment
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView
import io.sentry.Sentry
import io.sentry.SpanStatus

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
     * view model or navigator they build. Any kind not matched below falls to the quantity filter
     * branch.
     */
    override fun invoke(): Any? {
        return when (kind) {
            1 -> {
                val vm = target as CoinOverviewViewModel
                // Average price builds the alert with no exchange pair and no price; otherwise the
                // current pair and its price, which may be null, are passed.
                if (vm.isAveragePrice()) {
                    val model = vm.rateProvider.createAlertModel(vm.getCoin(), null, null)
                    vm.toastState.i(model)
                } else {
                    val exchangePrice = vm.exchangePrice
                    val model = vm.rateProvider.createAlertModel(vm.getCoin(), vm.priveLia, exchangePrice?.price)
                    vm.toastState.i(model)
                }
                Unit
            }
            20 -> {
                (target as HomeCoinsListFragment).reloadCoins()
                Unit
            }
            7 -> {
                val fragment = target as WidgetValuePickerFragment
                val model = fragment.pickerModel
                WidgetValuePickerAdapter(model?.selectedValueModel, ActionPortfolioViewModel(fragment, 1))
            }
            17 -> {
                val viewModel = target as CoinListViewModel
                viewModel.errorState.l(true)
                val callback = CoinListCallback(viewModel)
                // The running flag is set before enqueueing so the dispatcher sees a request in
                // flight when the delegate runs.
                CallbackDispatcher.isRequestRunning = true
                CallbackDispatcher.enqueue(TaggedDelegate(callback, 25))
                Unit
            }
            9 -> {
                val fragment = target as NFTAssetsFragment
                val viewModel = fragment.getViewModel()
                val listener = NftAssetsLambda(fragment, 0)
                NftAdapterWithCallback(viewModel.assetLoader, listener)
            }
            27 -> {
                val fragment = target as HomeCoinsFilterFragment
                FilterAdapter(
                    FilterFragmentCallbacks(fragment, 1),
                    ActionHandler(fragment, 4)
                )
            }
            6 -> {
                NftAdapter((target as NFTAssetDetailsFragment).getViewModel().assetLoader)
            }
            3 -> {
                (target as CreateNFTPriceAlertFragment).getViewModel().createAlert()
                Unit
            }
            28 -> {
                val fragment = target as MarketsFragment
                fragment.viewModel.loadMarkets(true)
                Unit
            }
            5 -> {
                (target as CreateVolumeAlertFragment).getViewModel().createAlert()
                Unit
            }
            // kind 2 (the market cap form's delete confirmed) is in DispatchingAction
            23 -> {
                WorkEnqueuer.enqueue(target as WorkRequestChain)
                Unit
            }
            // kind 0 (the categories sheet's navigator) is in DispatchingAction.kt
            24 -> {
                // Job cancelling is gated on API 23, with an extra cancelAll pass from API 34.
                val sdkInt = Build.VERSION.SDK_INT
                val host = target as WorkManagerHost
                // Cancel every pending job before the stored work is rescheduled
                if (sdkInt >= 23) {
                    val context = host.context
                    if (sdkInt >= 34) {
                        JobSchedulers.forContext(context).cancelAll()
                    }
                    val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                    val pendingJobs = JobSchedulerSupport.getPendingJobs(context, jobScheduler)
                    // A null or empty pending list cancels nothing.
                    if (pendingJobs != null && !pendingJobs.isEmpty()) {
                        for (jobInfo in pendingJobs) {
                            JobSchedulerSupport.cancelJob(jobScheduler, jobInfo.id)
                        }
                    }
                }
                // This is the stored-work reset step, done before schedulers are handed the work
                // again.
                val workDatabase = host.workDatabase
                val dao = workDatabase.g()
                val span = Sentry.getSpan()?.startChild("db.sql.room", "androidx.work.impl.model.WorkSpecDao")
                val database = dao.database
                // Throws if called from a suspending transaction, since the statement runs on a
                // blocking one.
                database.assertNotSuspendingTransaction()
                val resetStatement = dao.resetStatement
                val statement = resetStatement.acquire()
                try {
                    // The reset commits only when setTransactionSuccessful is reached; on an
                    // exception endTransaction rolls back and the span keeps no OK status.
                    database.beginTransaction()
                    try {
                        statement.x()
                        database.setTransactionSuccessful()
                        span?.setStatus(SpanStatus.OK)
                    } finally {
                        database.endTransaction()
                        span?.finish()
                    }
                } finally {
                    // The statement returns to its pool even when beginning the transaction fails.
                    resetStatement.release(statement)
                }
                // Scheduling runs after the reset so it sees the reset rows.
                WorkScheduling.schedule(host.configuration, workDatabase, host.schedulers)
                Unit
            }
            // kind 21 (the coin holdings profit/loss sheet's total-cost info) stands in DispatchingAction.kt
            // kind 14 (the NFT owners page's adapter) is in the built DispatchingAction
            // kind 4 (the price-limit form's delete confirmed) is in DispatchingAction
            else -> {
                val fragment = target as HomeCoinsFilterQuantityFragment
                FilterQuantityAdapter((fragment.viewModelLazy.value as HomeFilterViewModel).filterOptions)
            }
        }
    }
}
