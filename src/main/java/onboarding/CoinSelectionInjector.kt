package onboarding

/**
 * The OnboardingCoinSelectionFragment injector (Hilt's generated entry point; Hilt_OnboardingCoinSelectionFragment is
 * its only caller): nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface CoinSelectionInjector
