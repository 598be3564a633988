package onboarding

/**
 * The OnboardingPortfolioConnectionFragment injector (Hilt's generated entry point, written from Hilt_OnboardingPortfolioConnectionFragment, its only caller):
 * nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface PortfolioConnectionInjector
