/*
 * Depending on i, either builds the rewards adapter whose row clicks open a reward's details (0),
 * or starts a rewards load with loading shown and returns Unit.
 */
package app.loyalty.rewards

import com.fenmetix.crypto.loyalty.rewards.LoyaltyRewardsFragment

class RewardsFragmentInitializer(private val fragment: LoyaltyRewardsFragment, private val i: Int) : () -> Any {

    override fun invoke(): Any {
        return when (i) {
            0 -> {
                RewardsAdapter(RewardsFragmentCallback(fragment, 4))
            }

            else -> {
                fragment.viewModel.loadRewards(true)
                Unit
            }
        }
    }
}
