// The rest of NewHomeActionProvider (input 0, the refresh, moved in in session 25): inputs 1 (discover.adapters.HomeCoinsAdapter,
// NewHomeActionHandler), 2 (Sc.NewsItemAdapterHelper, given input 7), 3 (the notable
// portfolios' adapter with ChartBindingHolder, not in the tree) and 5 (adapters2.TrendingTabViewHolder): none is in
// the tree. They go back into NewHomeActionProvider's when (input) as those join, then this file is deleted.

import Sc.NewsItemAdapterHelper
import Sc.WalletSummaryAdapter
import discover.adapters.HomeCoinsAdapter
import adapters2.TrendingTabViewHolder

// in invoke(), when (input), before 4:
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
