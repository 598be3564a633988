package onboarding

/**
 * The OnboardingPortfolioConnectionFragment injector (Hilt's generated entry point;
 * Hilt_OnboardingPortfolioConnectionFragment is its only caller): nothing is injected, the fragment component is only
 * cast to it (di.activity.FragmentComponent).
 */
interface PortfolioConnectionInjector
