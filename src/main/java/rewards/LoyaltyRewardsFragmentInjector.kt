package rewards

/**
 * The LoyaltyRewardsFragment injector (Hilt's generated entry point, written from Hilt_LoyaltyRewardsFragment, its only caller):
 * nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface LoyaltyRewardsFragmentInjector
