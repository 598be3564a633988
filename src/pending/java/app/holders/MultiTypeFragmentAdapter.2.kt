package app.holders

import androidx.fragment.app.FragmentActivity
import com.fenmetix.crypto.loyalty.quests.LoyaltyQuestsFragment
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import com.fenmetix.crypto.loyalty.rewards.LoyaltyRewardsFragment

// The rest of MultiTypeFragmentAdapter: type 2, the loyalty screen's three tabs (LoyaltyRewardsFragment is
// not in the build). Move it back into MultiTypeFragmentAdapter when it compiles, then delete this file.
class MultiTypeFragmentAdapter {

    /**
     * Three fixed fragments with stable ids 1, 2 and 3, so restored pages match their positions
     * whatever their hash codes are.
     */
    constructor(fa: FragmentActivity) : super(fa) {
        fragments = listOf(
            LoyaltyQuestsFragment(),
            LoyaltyReferralsFragment(),
            LoyaltyRewardsFragment()
        )
        fragmentType = 2
    }
}
