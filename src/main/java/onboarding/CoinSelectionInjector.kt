package onboarding

/**
 * The OnboardingCoinSelectionFragment injector (Hilt's generated entry point, written from Hilt_OnboardingCoinSelectionFragment, its only caller):
 * nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface CoinSelectionInjector
