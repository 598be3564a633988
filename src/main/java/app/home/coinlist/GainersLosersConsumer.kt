/*
 * Handles one-argument events for the top gainers and losers fragment, with type choosing the
 * handler and each handler casting the event to what it expects. Type 0 fills the adapter's
 * visible rows from a coin list, type 2 sets up the column headers from the user's configured
 * columns, and types 3 and 4 drive the progress and loading indicators. Type 1 and any other type
 * reload the list.
 */
package app.home.coinlist

import android.view.View
import android.widget.TextView
import price.CoinListItem
import home.filter.CoinSortType
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeTopGainersLosersFragment
import com.fenmetix.crypto.models.Coin
import com.simform.refresh.SSPullToRefreshLayout
import util.ViewUtils

    class GainersLosersConsumer(
        val type: Int, 
        val fragment: HomeTopGainersLosersFragment
    ) : (Any?) -> Unit {
        override fun invoke(event: Any?) {
            when (type) {
            0 -> {
                // A null event leaves the adapter unchanged, while an empty list shows the empty
                // state and clears the rows.
                val coins = event as ArrayList<Coin>?
                if (coins != null) {
                    val list = ArrayList<CoinListItem>()
                    for (i in coins) list.add(
                        CoinListItem(
                            i,
                            null
                        )
                    )
                    fragment.setEmptyState(list.isEmpty())
                    fragment.adapter?.let {
                        val items = it.visibleItems
                        items.clear()
                        items.addAll(list)
                        // The column layout is reapplied after the rows are replaced and before
                        // the adapter redraws everything.
                        it.applyColumnLayout(it.columnLayout, it.sortMode)
                        it.notifyDataSetChanged()
                    }
                }
            }
            // skipRefresh skips only one change: it is cleared here instead of reloading, so the
            // next change reloads again, but only while the fragment is resumed.
            1 -> if (!fragment.viewModel.skipRefresh) {
                if (fragment.isResumed) fragment.reloadList()
            } else {
                fragment.viewModel.skipRefresh = false
            }
            2 -> {
                val sortIdList = ArrayList<Int>()
                sortIdList.addAll(fragment.viewModel.userSettings().uiColumns)
                val sortArray: Array<CoinSortType?> = arrayOfNulls<CoinSortType>(sortIdList.size)
                var i: Int
                // Only headers that have a view get a sort type and label. With 3 configured
                // columns and 5 views, views 3 and 4 are hidden below. With 6 columns and 5 views,
                // the sixth sort type stays null.
                for (i in sortArray.indices) {
                    if (fragment.columnViews.size > i) {
                        val num = sortIdList[i]
                        sortArray[i] = CoinSortType.fromValue(num)
                        ViewUtils.show(fragment.columnViews[i])
                        (fragment.columnViews[i] as TextView).text = fragment.viewModel.label(
                            sortArray[i],
                            fragment.viewModel.timeFrame()
                        )
                    }
                }
                // Hide the column views that have no configured column
                i = sortArray.size
                while (i < fragment.columnViews.size) {
                    ViewUtils.hide(fragment.columnViews[i])
                    i += 1
                }
                fragment.adapter?.sortTypes = sortArray
            }
            3 -> {
                // When loading starts, the bar shows only if the adapter exists and is empty. When
                // loading ends, the bar is hidden and the pull-to-refresh spinner stops.
                val progress = event as Boolean
                if (progress) {
                    if (fragment.adapter != null && fragment.adapter?.getItemCount() == 0) {
                        (fragment.binding.progressBar as LottieAnimationView).setVisibility(
                            if (progress) View.VISIBLE else View.GONE
                        )
                    }
                } else {
                    (fragment.binding.progressBar as LottieAnimationView).setVisibility(
                        if (progress) View.VISIBLE else View.GONE
                    )
                }
                if (!progress) {
                    (fragment.binding.pullToRefresh as SSPullToRefreshLayout).setRefreshing(false)
                }
            }
            4 -> fragment.setLoading(event as Boolean)
            else -> fragment.reloadList()
        }
    }
}
