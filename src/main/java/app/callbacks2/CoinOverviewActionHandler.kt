/*
 * Routes one fragment callback per instance: the kind fixed at construction picks which branch of
 * invoke runs each time the handler is called as a no-argument function. Most branches read or
 * drive the fragment's viewModel. They start chart, detail, description or news loads, track
 * analytics events, or open another screen. Kind 3 is the full setup for a loaded coin and
 * combines the stored pair lookup, the chart restart of kind 0 and the detail loads of kind 6.
 * Matched kinds return Unit, and any other kind throws IllegalArgumentException.
 */
package app.callbacks2

import android.content.Intent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.cache.RealmUtils
import app.di2.AnalyticsSource
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UserSettings
import io.realm.Realm
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import net.api.ApiClient
import app.portfolio.model.ListShimmerModel as LoadingItem

/**
 * kind never changes after construction, so every call of one handler instance runs the same
 * branch.
 */
class CoinOverviewActionHandler(val fragment: CoinOverviewFragment, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val vm = fragment.viewModel
                // The earlier chart job is cancelled before the new one is launched, and loadJob
                // then holds the new job so the next call can cancel it in turn.
                val previous = vm.loadJob
                previous?.cancel()
                vm.loadJob = vm.viewModelScope.launch { vm.loadChart(true) }
            }
            1 -> {
                val vm = fragment.viewModel
                AnalyticsTracker.trackCdAction("chart_full_clicked", vm.coin.identifier)
                val context = fragment.requireContext()
                val coin = vm.coin
                val pair = vm.priveLia
                val selectedInterval = vm.selectedInterval
                // The selected interval is mapped through rangeOf, and only its name travels in
                // the intent, as a string extra.
                val interval = CoinDetailViewModel.rangeOf(selectedInterval)
                val intent = Intent(context, ChartFullScreenActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN", coin)
                // The pair may be null here, since kind 3 below handles the case where no pair was
                // stored.
                intent.putExtra("EXTRA_KEY_EXCHANGE_PAIR", pair)
                intent.putExtra("EXTRA_KEY_SELECTED_CHART", interval.name)
                fragment.startActivity(intent)
            }
            3 -> {
                val vm = fragment.viewModel
                // The whole setup is skipped while currentCoin is null.
                if (vm.currentCoin != null) {
                    val coinIdentifier = vm.coin.identifier
                    // A missing coin identifier is looked up as the empty string.
                    val obj = RealmUtils.findByIdentifier(PriveLia::class.java, coinIdentifier ?: "") as PriveLia?
                    if (obj != null) {
                        // copyFromRealm returns an unmanaged copy, which stays usable after use
                        // closes the Realm instance.
                        vm.priveLia = Realm.getDefaultInstance().use { it.copyFromRealm(obj) }
                    }
                    // A stored pair wins; only average price mode without one falls back to a pair
                    // built from the localized title, the coin and the currency settings.
                    if (vm.isAveragePrice() && vm.priveLia == null) {
                        val localizedName = vm.stringResource.getString(R.string.title_average_price)
                        vm.priveLia = PriveLia.createAverage(localizedName, vm.coin, vm.currencySettings as UserSettings)
                    }
                    // The chosen pair, possibly still null, is published through errorState before
                    // the network request and chart load start.
                    vm.errorState.value = vm.priveLia
                    // The coin's underlying endpoint is requested, and ResponseCallback with kind
                    // 0 receives the reply.
                    ApiClient.instance.get("${ApiClient.baseUrl}v4/coins/underlying/${vm.coin.identifier}", ResponseCallback(vm, 0))
                    vm.loadJob?.cancel()
                    vm.loadJob = vm.viewModelScope.launch { vm.loadChart(true) }
                    vm.onCoinLoaded()
                    // An existing navigation list is set again as it is; the placeholder list is
                    // built only when none is set.
                    val old = vm.navigationState.value
                    if (old != null) {
                        vm.navigationState.value = old
                    } else {
                        // Placeholder rows shown while loading
                        val items = ArrayList<LoadingItem>()
                        for (i in 0 until 3) {
                            items.add(LoadingItem(0))
                        }
                        vm.navigationState.value = items
                    }
                    // For a real coin, an existing message is set again and priceState becomes
                    // true, while no message leads to showMessage(null); other coins get
                    // priceState false.
                    if (vm.isRealCoin()) {
                        val state = vm.messageState
                        if (state.value != null) {
                            state.value = state.value
                            vm.priceState.value = true
                        } else {
                            vm.showMessage(null)
                        }
                    } else {
                        vm.priceState.value = false
                    }
                    vm.chartState.value = false
                    // buildUiState runs only once holdingsByCurrency is available, while the
                    // detail and description loads below start in either case.
                    if (vm.holdingsByCurrency != null) {
                        vm.buildUiState()
                    }
                    vm.loadCoinDetails()
                    vm.loadCoinDescription()
                }
            }
            6 -> {
                val vm = fragment.viewModel
                // Details reload first, then news through the companion loader, which gets the
                // same view model.
                vm.loadCoinDetails()
                CoinOverviewViewModel.loadNews(fragment.viewModel)
            }
            5 -> {
                val vm = fragment.viewModel
                AnalyticsTracker.dispatchEvent("note_lets_try_clicked", false, true, false, AnalyticsParam("coin", vm.coin.identifier))
                // post queues DispatchRunnable to run later on the main thread, after this call
                // returns, rather than inside it.
                fragment.binding.newsList.post(DispatchRunnable(fragment, 0))
            }
            9 -> {
                val source = AnalyticsSource.COIN_INFO.source
                val vm = fragment.viewModel
                // The event carries the coin-info source and the coin identifier before the
                // add-transaction screen opens.
                AnalyticsTracker.trackAddTransactionClicked(source, vm.coin.identifier)
                fragment.openAddTransaction()
            }
            8 -> {
                val vm = fragment.viewModel
                fragment.openCoinPage(vm.coin)
            }
            2 -> {
                // When no enclosing coin details fragment is found, the refresh is skipped without
                // error.
                val parent = fragment.findCoinDetailsFragment()
                if (parent != null) {
                    parent.detailsViewModel().refresh()
                }
            }
            // kinds 4, 7, 8 and the default (the history callbacks) wait in CoinOverviewActionHandler.2.kt
            else -> throw IllegalArgumentException("CoinOverviewActionHandler kind $kind waits in CoinOverviewActionHandler.2.kt")
        }
        return Unit
    }
}
