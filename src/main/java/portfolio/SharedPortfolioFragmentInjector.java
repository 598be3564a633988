package portfolio;

/**
 * Injection entry point of SharedPortfolioFragment (its Hilt_ base casts the fragment component to it); the
 * hand-written component (di.activity.FragmentComponent) implements it. Nothing is injected.
 */
public interface SharedPortfolioFragmentInjector {
}
