/*
 * One-argument callbacks for the favorites fragment that switch the empty state, react to a coin
 * list, redraw the rows, reload or update the list, and end a pull-to-refresh with a market-cap
 * update broadcast.
 */
package app.home.coinlist

import android.content.Intent
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeFavoritesFragment
import com.simform.refresh.SSPullToRefreshLayout

/**
 * Callbacks for HomeFavoritesFragment; [type] selects which one runs.
 */
        class FavoritesFragmentAction(
            val type: Int, 
            val fragment: HomeFavoritesFragment
        ) : (Any?) -> Unit {
            override fun invoke(event: Any?) {
                when (type) {
            0 -> {
                val show = event as Boolean
                // The empty state shows when the event is false and hides when it is true.
                fragment.setEmptyStateVisible(!show)
            }
            1 -> {
                val coins = event as ArrayList<*>?
                fragment.setLoading(true)
                // A null list hides the empty state and leaves loading on. A non-null list updates
                // the list and turns loading off.
                if (coins == null) {
                    fragment.setEmptyStateVisible(false)
                } else {
                    fragment.updateList()
                }
                fragment.setLoading(coins == null)
            }
            2 -> {
                val prefix = event as String
                if (fragment.isResumed) fragment.adapter?.notifyDataSetChanged()
            }
            3 -> fragment.reloadList()
            4 -> fragment.updateList()
            5 -> {
                (fragment.binding.pullToRefresh as SSPullToRefreshLayout).setRefreshing(false)
                fragment.requireActivity().sendBroadcast(Intent("update.market.cap"))
            }
            else -> fragment.updateList()
        }
    }
}
