package defi;

/**
 * Injection entry point of DefiReviewFragment (Hilt's generated interface, written from
 * Hilt_DefiReviewFragment's cast); the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members, so there is nothing to inject.
 */
public interface ActionPortfolioViewModel {
}
