/*
 * Connects a search bar's callbacks to the home fragment held in host, acting only when mode is 0
 * and returning for any other mode. Dismissing the search clears the filter on every pager tab,
 * while each query change filters just the tab currently shown.
 */
package app.home.actions

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.analytics.hideView
import app.analytics.showView
import com.fenmetix.crypto.home.main.HomeTabFragment
import com.fenmetix.crypto.home.main.HomeFragment
import searchbar.SearchCallback

/**
 * (The old home page is the built home.main.HomeFragment, whose search button, search
 * bar and pager are its searchButton, searchView and pager; the mode for PortfolioHistoryFragment's search
 * waits in HomeFragmentCallback.2.kt.)
 */
class HomeFragmentCallback(
    private val host: Fragment,
    private val binding: ViewBinding?,
    private val mode: Int
) : SearchCallback {

    override fun onSearchOpened() {
        when (mode) {
            0 -> {
            }

            else -> return
        }
    }

    override fun onSearchDismissed() {
        when (mode) {
            0 -> {
                val homeFragment = host as HomeFragment
                val searchView = homeFragment.searchButton
                showView(searchView)

                // With no adapter or fragment list the count is 0, so no tab is cleared.
                val tabCount = homeFragment.pagerAdapter?.fragments?.size ?: 0
                for (i in 0 until tabCount) {
                    // Tabs that are not HomeTabFragment instances become null through the safe
                    // cast and are skipped.
                    val tabFragment = homeFragment.pagerAdapter?.fragments?.get(i) as? HomeTabFragment
                    tabFragment?.filter("")
                }

                val listView = homeFragment.searchView
                hideView(listView)
            }

            else -> return
        }
    }

    override fun onInputChanged(query: String?) {}

    override fun onQueryChanged(query: String?) {
        when (mode) {
            0 -> {
                val searchHost = host as HomeFragment
                // Only the visible page's tab receives the query; the other tabs keep their
                // previous filter until the search is dismissed.
                val currentItem = searchHost.pager.getCurrentItem()

                val searchFragment = searchHost.pagerAdapter?.fragments?.get(currentItem) as? HomeTabFragment
                searchFragment?.filter(query)
            }

            else -> return
        }
    }
}
