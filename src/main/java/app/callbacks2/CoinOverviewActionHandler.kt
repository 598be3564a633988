package app.callbacks2

import android.content.Intent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.cache.RealmUtils
import app.di2.AnalyticsSource
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UserSettings
import io.realm.Realm
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import net.api.ApiClient

/**
 * kind selects which action this instance runs; every kind returns Unit except the default one.
 */
class CoinOverviewActionHandler(val fragment: CoinOverviewFragment, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val vm = fragment.viewModel
                val previous = vm.loadJob
                // The previous chart load is cancelled so only the newest request updates the
                // chart.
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
                val interval = CoinDetailViewModel.rangeOf(selectedInterval)
                val intent = Intent(context, ChartFullScreenActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN", coin)
                intent.putExtra("EXTRA_KEY_EXCHANGE_PAIR", pair)
                intent.putExtra("EXTRA_KEY_SELECTED_CHART", interval.name)
                fragment.startActivity(intent)
            }
            6 -> {
                val vm = fragment.viewModel
                vm.loadCoinDetails()
                CoinOverviewViewModel.loadNews(fragment.viewModel)
            }
            9 -> {
                val source = AnalyticsSource.COIN_INFO.source
                val vm = fragment.viewModel
                AnalyticsTracker.trackAddTransactionClicked(source, vm.coin.identifier)
                fragment.openAddTransaction()
            }
            // kinds 2, 3, 4, 5, 7, 8 and the default (the history callbacks) wait in CoinOverviewActionHandler.2.kt
            else -> throw IllegalArgumentException("CoinOverviewActionHandler kind $kind waits in CoinOverviewActionHandler.2.kt")
        }
        return Unit
    }
}
