package csvedit;

/**
 * Injection entry point of EditCsvPortfolioFragment; the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members.
 */
public interface CsvFragmentInjector {
}
