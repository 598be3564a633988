package app.home.actions

import androidx.fragment.app.Fragment
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import extensions.hideView
import extensions.showView
import app.ui.binding.DashboardBinding
import app.ui.binding.SearchScreenBinding
import com.fenmetix.crypto.home.old_home.HomeTabFragment
import com.fenmetix.crypto.home.old_home.home_page.HomeFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.CustomViewPager
import searchbar.SearchCallback

class HomeFragmentCallback(
    private val host: Fragment,
    private val binding: ViewBinding,
    private val mode: Int
) : SearchCallback {

    /**
     * Mode 0 does nothing on open; every other mode expects a PortfolioHistoryFragment host with a
     * SearchScreenBinding.
     */
    override fun onSearchOpened() {
        when (mode) {
            0 -> {
            }

            else -> {
                val searchHost = host as PortfolioHistoryFragment
                // The view is expanded only if the search is not already open.
                if (!searchHost.isSearchOpen) {
                    val portfolioBinding = binding as SearchScreenBinding
                    portfolioBinding.searchView.expand()
                }
            }
        }
    }

    override fun onSearchDismissed() {
        when (mode) {
            0 -> {
                val homeBinding = binding as DashboardBinding
                val searchView = homeBinding.actionFragmentHomeSearch as ImageView
                showView(searchView)

                val homeFragment = host as HomeFragment
                // A missing adapter or tab list counts as zero tabs, so no tab is searched.
                val tabCount = homeFragment.pagerAdapter?.tabs?.size ?: 0
                for (i in 0 until tabCount) {
                    // Tabs whose fragment is not a HomeTabFragment are skipped.
                    val tabFragment = homeFragment.pagerAdapter?.fragments?.get(i) as? HomeTabFragment
                    // An empty query is passed to clear each tab's search once the search is
                    // dismissed.
                    tabFragment?.search("")
                }

                val listView = homeBinding.searchView as CSSearchView
                hideView(listView)
            }

            else -> return
        }
    }

    override fun onInputChanged(query: String?) {}

    override fun onQueryChanged(query: String?) {
        when (mode) {
            0 -> {
                val homeBinding = binding as DashboardBinding
                // Only the tab at the pager's current index receives the query; the other tabs
                // keep their previous filter.
                val currentItem = (homeBinding.extraView as CustomViewPager).getCurrentItem()

                val searchHost = host as HomeFragment
                val searchFragment = searchHost.pagerAdapter?.fragments?.get(currentItem) as? HomeTabFragment
                searchFragment?.search(query)
            }

            else -> return
        }
    }
}
