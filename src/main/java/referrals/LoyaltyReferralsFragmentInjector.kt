package referrals

/**
 * The LoyaltyReferralsFragment injector (Hilt's generated entry point, written from Hilt_LoyaltyReferralsFragment, its only caller):
 * nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface LoyaltyReferralsFragmentInjector
