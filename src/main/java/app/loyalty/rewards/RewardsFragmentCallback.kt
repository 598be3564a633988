/*
 * A single function object serves several roles for LoyaltyRewardsFragment, and the i chosen at
 * construction decides what invoke does with its argument. The roles are: submit a reward list to
 * the adapter, show or hide the loading frame, show a toast, toggle swiping on the host activity,
 * or log a click and open the reward's detail screen. Each branch casts the argument to the type
 * its role expects, so an argument of the wrong type throws ClassCastException.
 */
package app.loyalty.rewards

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.ui.binding.FragmentLoyaltyRewardsBinding
import toast.ToastUtils
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import com.fenmetix.crypto.loyalty.reward_details.LoyaltyRewardDetailActivity
import com.fenmetix.crypto.loyalty.rewards.LoyaltyRewardsFragment

class RewardsFragmentCallback(private val fragment: LoyaltyRewardsFragment, private val i: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (i) {
            0 -> {
                p1 as List<LoyaltyRewardModel>
                // submitList diffs the new list against the current one on the adapter's own
                // terms, using RewardsDiffCallback mode 0.
                fragment.adapter.submitList(p1)
            }
            1 -> {
                p1 as Boolean
                (fragment.binding as FragmentLoyaltyRewardsBinding).progressFragmentRewards.visibility = if (p1) View.VISIBLE else View.GONE
            }
            2 -> {
                p1 as String
                ToastUtils.showToast(fragment.requireContext(), p1)
            }
            3 -> {
                // Swiping is disabled only when the value is exactly 1, and the as? cast skips
                // hosts that are not a LoyaltyActivity.
                p1 as Int
                (fragment.activity as? LoyaltyActivity)?.setSwipeEnabled(p1 != 1)
            }
            else -> {
                // The else branch covers i equal to 4 and any other value;
                // RewardsFragmentInitializer passes 4 when it builds the adapter's click listener.
                p1 as LoyaltyRewardModel
                AnalyticsTracker.dispatchEvent(
                    "rewards_clicked", true, true, false,
                    AnalyticsParam("reward_name", p1.title),
                    AnalyticsParam("mysterybox_type", "null_mysterybox")
                )
                val intent = Intent(fragment.requireContext(), LoyaltyRewardDetailActivity::class.java)
                // The whole reward is put into the Intent, so LoyaltyRewardModel must be a type
                // that putExtra accepts.
                intent.putExtra("EXTRA_KEY_LOYALTY_REWARD", p1)
                fragment.startActivity(intent)
            }
        }
    }
}
