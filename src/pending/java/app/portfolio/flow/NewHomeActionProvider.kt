package app.portfolio.flow

import Sc.NewsItemAdapterHelper
import Sc.WalletSummaryAdapter
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.home.old_home.DominanceFragment
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.UiUtils
import kotlinx.coroutines.launch
import discover.adapters.HomeCoinsAdapter
import adapters2.MarketCapAdapter
import adapters2.TrendingTabViewHolder

/**
 * One class produces several actions and adapters, chosen by input. Inputs 6 and 7 are the actions
 * passed to the adapters built for inputs 4 and 2.
 */
class NewHomeActionProvider(private val fragment: NewHomeFragment, private val input: Int) :
    Function0<Any> {

    override fun invoke(): Any {
        val type: Any
        when (input) {
            // Shows the refresh indicator first. The forced coins reload then runs in
            // viewModelScope, so it is not tied to the fragment's view.
            0 -> {
                fragment.showRefreshing()
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch {
                    viewModel.fetchCoins(true)
                }
                type = Unit
            }
            1 -> type = HomeCoinsAdapter(NewHomeActionHandler(fragment, 29))
            2 -> {
                type = NewsItemAdapterHelper(
                    NewHomeActionHandler(fragment, 28),
                    NewHomeActionProvider(fragment, 7)
                )
            }
            3 -> type = WalletSummaryAdapter(ChartBindingHolder(fragment, 0))
            4 -> type = MarketCapAdapter(NewHomeActionProvider(fragment, 6))
            5 -> type = TrendingTabViewHolder(fragment.trendingListener)
            6 -> {
                // The dominance screen opens only when the context resolves to a HomeActivity.
                // Otherwise nothing happens.
                val activity = UiUtils.findActivity(fragment.requireContext()) as? HomeActivity
                if (activity != null) {
                    activity.openFragment(DominanceFragment(), -1, -1)
                }
                type = Unit
            }
            else -> {
                AnalyticsTracker.logEvent(
                    AnalyticsTracker.INSTANCE,
                    "trending_addresses_search_clicked",
                    false,
                    false,
                    false,
                    emptyArray<AnalyticsParam>(),
                    14
                )
                fragment.openAddressSearch()
                type = Unit
            }
        }
        return type
    }
}
