package parentedit;

/**
 * Injection entry point of EditParentPortfolioFragment; the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members.
 */
public interface EditParentInjector {
}
