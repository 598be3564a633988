package manualedit;

/**
 * Injection entry point of EditManualPortfolioFragment; the hand-written component
 * (di.activity.FragmentComponent) implements it. The fragment has no injected members.
 */
public interface ManualFragmentInjector {
}
