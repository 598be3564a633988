package coin.exchange;

/**
 * Injection entry point of PriveLiaFragment (Hilt's generated interface, written from
 * Hilt_PriveLiaFragment's cast); the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members, so there is nothing to inject.
 */
public interface PriveLiaFragmentComponent {
}
