/*
 * Wraps one of three referrals-screen actions as a no-argument function returning Any, either
 * building the tab adapter or refreshing the referrals view model in one of two ways.
 */
package loyalty.referrals

import app.session.SparkCallback as LoyaltySparkCallback
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import io.sentry.android.core.S_2
import loyalty.ui2.ReferralTabAdapter
import net.api.ApiClient

// Actions of the referrals screen; classId selects which one runs.
class ReferralsFragmentLambda(
    private val fragment: LoyaltyReferralsFragment,
    private val classId: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (classId) {
            // classId 0 returns a new adapter built from one S_2 and two ReferralsCallback
            // instances, all bound to the same fragment and tagged 10, 7 and 8.
            0 -> ReferralTabAdapter(
                S_2(fragment, 10),
                ReferralsCallback(fragment, 7),
                ReferralsCallback(fragment, 8)
            )
            1 -> {
                // reload(true, false) restarts paging from the first page without posting loading,
                // then the spark balance is refetched and any LoyaltyActivity loading indicator is
                // cleared.
                fragment.viewModel.reload(true, false)
                val loyaltyViewModel = fragment.loyaltyViewModel
                ApiClient.instance.getLoyaltySpark(LoyaltySparkCallback(loyaltyViewModel, 2))
                (fragment.activity as? LoyaltyActivity)?.setLoading(false)
                Unit
            }
            else -> {
                // Any classId other than 0 or 1 lands here: reload(false, true) posts loading and
                // appends the next page, then the header banner is fetched.
                fragment.viewModel.reload(false, true)
                fragment.viewModel.loadHeaderInfo()
                Unit
            }
        }
    }
}
