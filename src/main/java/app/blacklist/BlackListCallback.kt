/*
 * Turns blacklist-screen events into UI updates on CoinBlackListActivity. The branch is chosen by
 * the kind fixed at construction, and the untyped argument is cast to whatever that branch
 * expects, so passing the wrong type for a kind fails at the cast. The branches open coin details,
 * toggle the delete button, switch the adapter in and out of selection mode, show loading, refetch
 * after a removal, append an added coin, show a message, or replace the whole coin list.
 */
package app.blacklist

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.ui.showMessage
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.more.coin_black_list.CoinBlackListActivity
import com.fenmetix.crypto.models.Coin

// Each kind is a separate observer or callback of the blacklist screen.
class BlackListCallback(val kind: Int, val activity: CoinBlackListActivity) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The coin is passed to the detail screen as an intent extra under a fixed key.
                val coin = p1 as Coin
                val intent = Intent(activity, CoinDetailsActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN", coin)
                activity.startActivity(intent)
            }

            1 -> {
                val size = p1 as Int
                // The delete button is usable only while at least one coin is checked; for
                // example, a count of 0 disables it at 0.3 alpha, and a count of 2 enables it at
                // full opacity.
                activity.binding.actionDeleteBlackList.isEnabled = size > 0
                activity.binding.actionDeleteBlackList.alpha = if (size > 0) 1f else 0.3f
            }

            2 -> {
                val inDeleteState = p1 as Boolean
                if (inDeleteState) {
                    AnalyticsTracker.dispatchEvent("blacklist_coin_edit_clicked")
                    activity.binding.actionView.rightActionView.visibility = View.INVISIBLE
                    activity.binding.actionView.setLeftIcon(R.drawable.ic_cancel)
                    // Checked items are cleared before selection mode starts, so each edit session
                    // begins with nothing selected, and the delete button stays disabled until
                    // CoinCheckListener reports a count.
                    activity.coinBlackListAdapter.checkedItems.clear()
                    activity.coinBlackListAdapter.selectionMode = true
                    activity.coinBlackListAdapter.notifyDataSetChanged()
                    activity.binding.actionDeleteBlackList.visibility = View.VISIBLE
                    activity.binding.actionDeleteBlackList.isEnabled = false
                    activity.binding.actionDeleteBlackList.alpha = 0.3f
                } else {
                    // Leaving delete state restores the plus and back icons and hides the delete
                    // button; checkedItems is left as it is here and is cleared on the next entry
                    // into delete state.
                    activity.binding.actionView.setRightIcon(R.drawable.ic_plus)
                    activity.binding.actionView.setLeftIcon(R.drawable.arrow_left)
                    activity.coinBlackListAdapter.selectionMode = false
                    activity.coinBlackListAdapter.notifyDataSetChanged()
                    activity.binding.actionDeleteBlackList.visibility = View.GONE
                }
            }

            3 -> {
                val loading = p1 as Boolean
                activity.setLoading(loading)
                if (loading)
                    activity.setEmptyState(!loading)
            }

            4 -> {
                // After a removal the blacklist is fetched again, and a portfolios broadcast is
                // sent.
                activity.viewModel().fetchBlacklist()
                activity.sendBroadcast(Intent("portfolios_broadcast"))
            }

            5 -> {
                val coin = p1 as Coin
                AnalyticsTracker.dispatchEvent(
                    "blacklist_coin_added",
                    false,
                    true,
                    false,
                    AnalyticsParam("coin", coin.name)
                )
                // The coin is appended and only its new last position is notified; the empty state
                // is then recomputed from the list size.
                activity.coinBlackListAdapter.coins.add(coin)
                activity.coinBlackListAdapter.notifyItemInserted(
                    activity.coinBlackListAdapter.coins.size - 1
                )
                activity.setEmptyState(activity.coinBlackListAdapter.coins.isEmpty())
                activity.sendBroadcast(Intent("portfolios_broadcast"))
            }

            6 -> {
                val msg = p1 as String
                showMessage(activity, msg)
            }

            else -> {
                // The adapter keeps this exact list object, so later adapter edits change the
                // caller's list too.
                val coins = p1 as MutableList<Coin>
                activity.coinBlackListAdapter.coins = coins
                activity.coinBlackListAdapter.notifyDataSetChanged()
                // The empty state is updated only when not loading; loading.value must be non-null
                // here, or the !! throws.
                if (!activity.viewModel().loading.value!!) {
                    activity.setEmptyState(coins.isEmpty())
                }
                if (coins.isEmpty()) {
                    // An empty list also resets blacklistState to false.
                    activity.viewModel().mutableBlacklistState.value = false
                }
            }
        }
    }
}
