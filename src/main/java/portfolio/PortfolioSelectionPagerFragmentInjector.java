package portfolio;

/**
 * Injection entry point of PortfolioSelectionPagerFragment (Hilt_PortfolioSelectionPagerFragment casts the fragment
 * component to it on attach); the hand-written component (di.activity.FragmentComponent) implements it. The fragment
 * has no injected members, so there is nothing to inject.
 */
public interface PortfolioSelectionPagerFragmentInjector {
}
