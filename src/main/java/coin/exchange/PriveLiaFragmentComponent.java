package coin.exchange;

/**
 * Injection entry point of PriveLiaFragment (Hilt's generated interface, which
 * Hilt_PriveLiaFragment casts to); the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members, so there is nothing to inject.
 */
public interface PriveLiaFragmentComponent {
}
