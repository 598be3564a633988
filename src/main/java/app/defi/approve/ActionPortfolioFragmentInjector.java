package app.defi.approve;

/**
 * Injection entry point of ActionPortfolioFragment (Hilt_ActionPortfolioFragment
 * casts the fragment component to it on attach); di.activity.FragmentComponent implements it. Nothing is injected.
 */
public interface ActionPortfolioFragmentInjector {
}
