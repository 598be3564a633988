package app.defi.approve;

/**
 * Injection entry point of ActionPortfolioFragment (written from its caller, Hilt_ActionPortfolioFragment, which
 * casts the fragment component to it on attach); di.activity.FragmentComponent implements it. Nothing is injected.
 */
public interface ActionPortfolioFragmentInjector {
}
