package app.portfolio.ui

/**
 * Injection entry point of PortfolioAssetsFragment (its Hilt base casts the component to it); the hand-written
 * component (di.activity.FragmentComponent) implements it. The
 * fragment has no injected members.
 */
interface PortfolioAssetsFragmentComponent
