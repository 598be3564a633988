// The rest of NewHomeActionProvider: inputs 0 (refresh: NewHomeFragment.showRefreshing and the view model's
// fetchCoins, which the written NewHomeFragment and NewHomeViewModel do not hold), 1 (discover.adapters.HomeCoinsAdapter,
// NewHomeActionHandler), 2 (Sc.NewsItemAdapterHelper, given input 7), 3 (the notable
// portfolios' adapter with ChartBindingHolder, not in the tree) and 5 (adapters2.TrendingTabViewHolder): none is in
// the tree. They go back into NewHomeActionProvider's when (input) as those join, then this file is deleted.

import Sc.NewsItemAdapterHelper
import Sc.WalletSummaryAdapter
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import discover.adapters.HomeCoinsAdapter
import adapters2.TrendingTabViewHolder

// in invoke(), when (input), before 4:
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

// before 6:
            5 -> type = TrendingTabViewHolder(fragment.trendingListener)
