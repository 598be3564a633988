/*
 * Routes RecyclerView scroll events to several screens, with kind choosing the branch and target
 * cast to that branch's type. For the news list, it keeps the selected tab in step with the first
 * visible item. As the end of the list nears, it requests the next page: the feed's next page when
 * no search query is set, otherwise the next search page. Other kinds hide the keyboard, toggle
 * loyalty tab swiping, or pass raw values to a function target.
 */
package app.news

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import callbacks.LoadedCallback
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.loyalty.quests.LoyaltyQuestsFragment
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import keyboard.KeyboardUtils

class ScrollDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (kind) {
            0 -> {
                // State 0 is SCROLL_STATE_IDLE. Once scrolling stops, isTabScrolling is cleared so
                // onScrolled may move the tab again.
                if (newState == 0) {
                    (target as NewsFragment).isTabScrolling = false
                }
            }
            2 -> {
                // State 1 is SCROLL_STATE_DRAGGING, so the keyboard closes as soon as a drag
                // begins.
                if (newState == 1) {
                    val activity = target as SelectCurrencyActivity
                    KeyboardUtils.hideKeyboard(activity, activity.currentFocus)
                }
            }
            5 -> {
                (target as (Int) -> Unit).invoke(newState)
            }
            7 -> {
                val activity = (target as LoyaltyQuestsFragment).activity as? LoyaltyActivity
                // Swiping between the loyalty tabs is turned off while the list is dragged
                // (setRefreshEnabled: LoyaltyActivity.setSwipeEnabled, as the rewards list's RewardsFragmentCallback 3).
                activity?.setSwipeEnabled(newState != 1)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            0 -> {
                val newsFragment = target as NewsFragment
                val firstVisiblePosition = newsFragment.layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition = newsFragment.layoutManager.findLastVisibleItemPosition()
                if (firstVisiblePosition >= 0) {
                    val newsAdapter = newsFragment.adapter
                    val items = newsAdapter.items
                    // A first visible position beyond the adapter's items gives -1, which leaves
                    // the tab unchanged.
                    val tabPosition = if (items.size > firstVisiblePosition) {
                        newsAdapter.getNewsTypePosition(firstVisiblePosition)
                    } else {
                        -1
                    }
                    val selectedTabPosition = newsFragment.tabLayout.selectedTabPosition
                    // Tab syncing is blocked while isTabScrolling is set, until the idle state
                    // clears it in onScrollStateChanged.
                    if (tabPosition != -1 && tabPosition != selectedTabPosition && !newsFragment.isTabScrolling) {
                        val tabAt = newsFragment.tabLayout.getTabAt(tabPosition)
                        if (tabAt != null) {
                            // Select the tab without notifying the fragment's own tab listener
                            newsFragment.tabLayout.clearOnTabSelectedListeners()
                            tabAt.select()
                            newsFragment.tabLayout.addOnTabSelectedListener(newsFragment.tabSelectedListener)
                        }
                    }
                }
                // Loading starts once the list has more than 3 items and the last visible position
                // passes itemCount - 3; with 20 items, position 18 triggers it. canLoadMore is
                // cleared first so later scroll events do not send the same request again.
                if (newsFragment.adapter.itemCount - 3 > 0 && lastVisiblePosition > newsFragment.adapter.itemCount - 3 && newsFragment.canLoadMore && !newsFragment.isLoading) {
                    newsFragment.canLoadMore = false
                    if (TextUtils.isEmpty(newsFragment.viewModel.searchQuery)) {
                        val newsFeedViewModel = newsFragment.viewModel
                        // With no feeds loaded, null is passed and loadFeed returns without
                        // sending a request.
                        newsFeedViewModel.loadFeed(
                            if (!newsFeedViewModel.getFeeds().isEmpty()) newsFeedViewModel.getFeeds()[newsFeedViewModel.getFeeds().size - 1] else null,
                            LoadedCallback(this, 2),
                            {}
                        )
                    } else {
                        val newsFeedViewModel = newsFragment.viewModel
                        val query = newsFeedViewModel.searchQuery
                        // Search paging continues from the fragment's oldestFeedDate.
                        newsFeedViewModel.searchFeed(newsFragment.oldestFeedDate, query)
                    }
                }
            }
            6 -> {
                (target as (Int, Int) -> Unit).invoke(dx, dy)
            }
        }
    }
}
