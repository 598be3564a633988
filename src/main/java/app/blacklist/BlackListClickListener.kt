/*
 * Handles blacklist-screen clicks by kind: kind 0 enters delete state, kind 1 removes the checked
 * coins, and any other kind asks the activity to confirm deletion.
 */
package app.blacklist

import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.home.more.coin_black_list.CoinBlackListActivity

class BlackListClickListener(val kind: Int, val activity: CoinBlackListActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                // The state is set only when it is not already true, so a repeated tap does not
                // emit it again.
                if (activity.viewModel().blacklistState.value != true) {
                    activity.viewModel().mutableBlacklistState.value = true
                }
            }

            1 -> {
                // Each checked coin logs its own analytics event, then all identifiers go in one
                // removeFromBlacklist call, and the selection is cleared afterwards.
                val coinIdsToRemove = ArrayList<String>()
                activity.coinBlackListAdapter.checkedItems.forEach {
                    val key = it.name
                    val param = AnalyticsParam("coin", key)
                    AnalyticsTracker.dispatchEvent("blacklist_coin_deleted", false, true, false, param)
                    coinIdsToRemove.add(it.identifier)
                }
                activity.viewModel().removeFromBlacklist(coinIdsToRemove)
                activity.coinBlackListAdapter.checkedItems.clear()
            }

            else -> activity.confirmDelete()
        }
    }
}
