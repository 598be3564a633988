package portfolio;

/**
 * Injection entry point of PortfoliosOpenPositionsFragment; the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members, so there is nothing to inject.
 */
public interface PortfoliosOpenPositionsFragmentInjector {
}
