package referrals

/**
 * The LoyaltyReferralsFragment injector (Hilt's generated entry point; Hilt_LoyaltyReferralsFragment is its only
 * caller): nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface LoyaltyReferralsFragmentInjector
