// The rest of app.home.actions.HomeFragmentCallback: the mode for the portfolio history's
// search bar. It waits for a PortfolioHistoryFragment that keeps isSearchOpen and a
// SearchScreenBinding. SearchScreenBinding and PortfolioHistoryCallback are built, but the built
// PortfolioHistoryFragment binds FragmentPortfoliosHistoryBinding, its search bar is always shown (no isSearchOpen),
// and nothing, built or pending, constructs HomeFragmentCallback with a mode other than 0. Goes back into onSearchOpened's when as they compile, then this file
// is deleted.

import app.ui.binding.SearchScreenBinding
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment

// in onSearchOpened(), when (mode), after 0:
            else -> {
                val searchHost = host as PortfolioHistoryFragment
                // The view is expanded only if the search is not already open.
                if (!searchHost.isSearchOpen) {
                    val portfolioBinding = binding as SearchScreenBinding
                    portfolioBinding.searchView.expand()
                }
            }
