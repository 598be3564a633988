package rewards

/**
 * The LoyaltyRewardsFragment injector (Hilt's generated entry point; Hilt_LoyaltyRewardsFragment is its only caller):
 * nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface LoyaltyRewardsFragmentInjector
