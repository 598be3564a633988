package loyaltyonboarding

import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.LoyaltyOnboardingModel

/**
 * The loyalty onboarding introduction's four pages (quests, sparks, referrals, rewards; the last
 * one offers See rewards); app.news.PageChangeRouter kind 6 shows each page's title and description
 * as the pager turns.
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
