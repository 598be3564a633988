/*
 * Loads loyalty rewards in a coroutine and publishes them as a list through rewards.
 */
package com.fenmetix.crypto.loyalty.rewards

import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import com.walletconnect.fz5
import com.walletconnect.my5
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.ym0
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoyaltyRewardsViewModel(
    val rewardsRepository: fz5,
    val dispatcher: my5,
) : ym0() {

    val rewards = ri8<List<LoyaltyRewardModel>>()

    fun getRewards(shouldShowProgress: Boolean) {
        // The coroutine starts on dispatcher.a() combined with e, while the repository call runs
        // on dispatcher.b().
        p79.N(this).launch(dispatcher.a() + e) {
            if (shouldShowProgress) {
                // c_3 is updated only when shouldShowProgress is true, so silent refreshes leave
                // it unchanged.
                c_3.m(true)
            }
            rewards.m(withContext(dispatcher.b()) {
                rewardsRepository.getRewards()
            }.toList())
            if (shouldShowProgress) {
                c_3.m(false)
            }
        }
    }
}
