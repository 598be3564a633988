package loyaltyonboarding

import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.LoyaltyOnboardingModel

/**
 * Missing from the first commit; written from its caller (app.news.PageChangeRouter kind 6: each
 * page's title and description as the loyalty onboarding's pager turns): the introduction's four
 * pages (quests, sparks, referrals, rewards; the last one offers See rewards).
 */
object LoyaltyOnboardingPages {
    @JvmStatic
    val pages: Lazy<List<LoyaltyOnboardingModel>> = lazy {
        listOf(
            LoyaltyOnboardingModel(R.string.loyalty_onboarding_quests_title, R.string.loyalty_onboarding_quests_text, R.drawable.ic_loyalty_onboarding_page, 0),
            LoyaltyOnboardingModel(R.string.loyalty_onboarding_sparks_title, R.string.loyalty_onboarding_sparks_text, R.drawable.ic_loyalty_onboarding_page, 0),
            LoyaltyOnboardingModel(R.string.loyalty_onboarding_referrals_title, R.string.loyalty_onboarding_referrals_text, R.drawable.ic_loyalty_onboarding_page, 0),
            LoyaltyOnboardingModel(R.string.loyalty_onboarding_rewards_title, R.string.loyalty_onboarding_rewards_text, R.drawable.ic_loyalty_onboarding_page, 0),
        )
    }
}
