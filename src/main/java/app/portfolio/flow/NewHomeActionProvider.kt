package app.portfolio.flow

import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.home.main.DominanceFragment
import di.activity.ComponentManager
import app.analytics.AnalyticsTracker
import adapters2.MarketCapAdapter
import adapters2.NewsAdapter as TrendingTabViewHolder
import app.callback.WalletSummaryAdapter
import app.callback.TrendingWalletAdapter
import discover.adapters.DiscoverSectionAdapter
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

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
                val viewModel = fragment.coinsViewModel
                viewModel.viewModelScope.launch {
                    viewModel.loadCoins(true)
                    fragment.binding.refreshLayout.setRefreshing(false)
                }
                type = Unit
            }
            // The home's discover group (HomeCoinsAdapter: the discover section adapter); an item opens its
            // details (NewHomeEventHandler's last branch), the group's header Discover (as kind 16)
            1 -> type = DiscoverSectionAdapter(NewHomeEventHandler(fragment, 29)) {
                NewHomeEventHandler(fragment, 16).invoke(fragment.binding.subtitleText)
            }
            // The trending addresses (NewsItemAdapterHelper: TrendingWalletAdapter); an address opens the
            // explorer (kind 28), "Any wallet" the search (input 7)
            2 -> {
                type = TrendingWalletAdapter(
                    NewHomeEventHandler(fragment, 28),
                    NewHomeActionProvider(fragment, 7)
                )
            }
            // The notable portfolios; a row opens the shared portfolio (NewHomeObserver kind 0)
            3 -> type = WalletSummaryAdapter(NewHomeObserver(fragment, 0))
            4 -> type = MarketCapAdapter(NewHomeActionProvider(fragment, 6))
            // The top news rows over the fragment's news listener (adapters2's NewsAdapter)
            5 -> type = TrendingTabViewHolder(fragment.trendingListener)
            6 -> {
                // The dominance screen opens only when the context resolves to a HomeActivity.
                // Otherwise nothing happens.
                val activity = ComponentManager.findActivity(fragment.requireContext()) as? HomeActivity
                if (activity != null) {
                    activity.openFragment(DominanceFragment(), -1, -1)
                }
                type = Unit
            }
            else -> {
                AnalyticsTracker.dispatchEvent("trending_addresses_search_clicked")
                fragment.openAddressSearch()
                type = Unit
            }
        }
        return type
    }
}
