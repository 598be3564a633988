package exchangeedit;

/**
 * Injection entry point of EditExchangePortfolioFragment; the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members.
 */
public interface ExchangeFragmentInjector {
}
