// The rest of ScrollDispatcher (src/main/java/app/news/ScrollDispatcher.kt holds kinds 2, 5 and 6, home s31): kind 0
// (the first commit's tabbed news list: layoutManager, tabLayout, isTabScrolling, adapter.newsTypes, viewModel.loadFeed;
// the built home.news.NewsFragment is a written one without these and loads its next page itself), kind 1
// (coin_details.markets.MarketsFragment, in no file), kind 3 (androidx's own FastScroller internals), kinds 4 and 8
// (peltedor's R8 classes f8.d_2 and w7.e_2, in no file) and kind 7 (LoyaltyQuestsFragment: LoyaltyActivity has no
// setRefreshEnabled or pull-to-refresh). No built file constructs these kinds. Each goes back into the built class's
// when once a built caller needs it, then this file is deleted.
package app.news

import android.text.TextUtils
import androidx.recyclerview.widget.FastScroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.LoadedCallback
import com.fenmetix.crypto.coin_details.markets.MarketsFragment
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.loyalty.quests.LoyaltyQuestsFragment
import com.fenmetix.crypto.models.IType

/**
 * kind picks the screen; target must match the cast in that branch or scrolling throws
 * ClassCastException.
 */
class ScrollDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (kind) {
            0 -> {
                // State 0 is SCROLL_STATE_IDLE, so the tab-scroll flag is cleared only after the
                // list comes to rest.
                if (newState == 0) {
                    (target as NewsFragment).isTabScrolling = false
                }
            }
            4 -> {
                if (newState == 0) {
                    val self = target as f8.d_2
                    f8.d_2.q0(self).a(f8.d_2.v0(self))
                    f8.d_2.t0(self).c(self.`getFirstFocusableGroupItem$peltedor_release`(), f8.d_2.v0(self))
                }
            }
            7 -> {
                val activity = (target as LoyaltyQuestsFragment).activity as? LoyaltyActivity
                // Pull-to-refresh is turned off while dragging, so a drag in the list does not
                // start a refresh.
                activity?.setRefreshEnabled(newState != 1)
            }
            8 -> {
                if (newState == 0) {
                    val self = target as w7.e_2
                    self.z0()
                    w7.e_2.v0(self).c(self.`getFirstFocusableGroupItem$peltedor_release`(), w7.e_2.x0(self))
                }
            }
        }
    }


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            0 -> {
                val newsFragment = target as NewsFragment
                val firstVisiblePosition = newsFragment.layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition = newsFragment.layoutManager.findLastVisibleItemPosition()
                // findFirstVisibleItemPosition returns -1 (NO_POSITION) on an empty list, so tab
                // syncing is skipped.
                if (firstVisiblePosition >= 0) {
                    val newsAdapter = newsFragment.adapter
                    val items = newsAdapter.items
                    // The bounds check guards against the layout manager running ahead of the
                    // adapter's item list.
                    val tabPosition = if (items.size > firstVisiblePosition) {
                        newsAdapter.newsTypes.indexOf((items[firstVisiblePosition] as IType).newsType)
                    } else {
                        -1
                    }
                    val selectedTabPosition = newsFragment.tabLayout.selectedTabPosition
                    // isTabScrolling skips syncing while a tab-driven scroll is still running, so
                    // the tab is not moved back mid-scroll.
                    if (tabPosition != -1 && tabPosition != selectedTabPosition && !newsFragment.isTabScrolling) {
                        val tabAt = newsFragment.tabLayout.i(tabPosition)
                        if (tabAt != null) {
                            // Select the tab without notifying the fragment's own tab listener
                            newsFragment.tabLayout.L.clear()
                            tabAt.a()
                            // The listener is added back right away so later taps by the user
                            // still reach the fragment.
                            newsFragment.tabLayout.a(newsFragment.tabSelectedListener)
                        }
                    }
                }
                // Loads more once the last visible item is within the final three; with three
                // items or fewer nothing is loaded. Example: 20 items, last visible 18 triggers
                // it.
                if (newsFragment.adapter.itemCount - 3 > 0 && lastVisiblePosition > newsFragment.adapter.itemCount - 3 && newsFragment.canLoadMore && !newsFragment.isLoading) {
                    // Cleared before the request so later scroll events cannot send a second one.
                    newsFragment.canLoadMore = false
                    if (TextUtils.isEmpty(newsFragment.viewModel.searchQuery)) {
                        val newsFeedViewModel = newsFragment.viewModel
                        newsFeedViewModel.loadFeed(
                            if (!newsFeedViewModel.getFeeds().isEmpty()) newsFeedViewModel.getFeeds()[newsFeedViewModel.getFeeds().size - 1] else null,
                            LoadedCallback(this, 2),
                            io.intercom.android.sdk.survey.ui.components.e_2(19)
                        )
                    } else {
                        val newsFeedViewModel = newsFragment.viewModel
                        val query = newsFeedViewModel.searchQuery
                        newsFeedViewModel.searchFeed(newsFragment.lastFeedDate, query)
                    }
                }
            }
            1 -> {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val itemCount = layoutManager.itemCount
                // Example: 10 items, last visible index 9 gives 9 + 1 >= 10, the end.
                val reachedEnd = layoutManager.findLastVisibleItemPosition() + 1 >= itemCount
                if (itemCount > 0 && reachedEnd) {
                    val fragment = target as MarketsFragment
                    val loadingState = fragment.viewModel.loadingState.d() as Pair<*, *>?
                    val isLoading = if (loadingState != null) loadingState.first as Boolean else false
                    val marketsViewModel = fragment.viewModel
                    // All three guards are needed; any one being true means a page is still in
                    // flight or none is left.
                    if (marketsViewModel.hasMorePages && !marketsViewModel.isRequestInProgress && !isLoading) {
                        marketsViewModel.loadMarkets(false)
                    }
                }
            }
            3 -> {
                val horizontalScrollOffset = recyclerView.computeHorizontalScrollOffset()
                val verticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                val fastScroller = target as FastScroller
                val verticalScrollRange = fastScroller.s.computeVerticalScrollRange()
                val viewHeight = fastScroller.r
                val minScrollSize = fastScroller.a
                // The vertical bar is shown only when content is taller than the view and the view
                // is at least the minimum size.
                fastScroller.t = verticalScrollRange - viewHeight > 0 && viewHeight >= minScrollSize
                val horizontalScrollRange = fastScroller.s.computeHorizontalScrollRange()
                val viewWidth = fastScroller.q
                val horizontalScrollable = horizontalScrollRange - viewWidth > 0 && viewWidth >= minScrollSize
                fastScroller.u = horizontalScrollable
                val verticalScrollable = fastScroller.t
                if (!verticalScrollable && !horizontalScrollable) {
                    if (fastScroller.v != 0) {
                        fastScroller.i(0)
                    }
                } else {
                    if (verticalScrollable) {
                        val height = viewHeight.toFloat()
                        // Thumb centre: with height 1000, offset 500 and range 4000, (500 + 500) *
                        // 1000 / 4000 = 250.
                        fastScroller.l = ((height / 2.0f + verticalScrollOffset) * height / verticalScrollRange).toInt()
                        // Thumb length is in proportion to the visible part but never longer than
                        // the view. Example: 1000 * 1000 / 4000 = 250.
                        fastScroller.k = Math.min(viewHeight, viewHeight * viewHeight / verticalScrollRange)
                    }
                    if (fastScroller.u) {
                        val width = viewWidth.toFloat()
                        fastScroller.o = ((width / 2.0f + horizontalScrollOffset) * width / horizontalScrollRange).toInt()
                        fastScroller.n = Math.min(viewWidth, viewWidth * viewWidth / horizontalScrollRange)
                    }
                    val state = fastScroller.v
                    // The scroller is made visible only from states 0 or 1, so any other state is
                    // left as it is.
                    if (state == 0 || state == 1) {
                        fastScroller.i(1)
                    }
                }
            }
        }
    }
}
