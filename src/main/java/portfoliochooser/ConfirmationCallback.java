package portfoliochooser;

/**
 * Injection entry point of ActionPortfolioChooserBottomSheet (Hilt_ActionPortfolioChooserBottomSheet casts the fragment
 * component to it on attach); the hand-written component (di.activity.FragmentComponent) implements it. The sheet has
 * no injected members, so there is nothing to inject.
 */
public interface ConfirmationCallback {
}
