package defi;

/**
 * Injection entry point of SyviNixCoinFragment (Hilt's generated interface, written from
 * Hilt_SyviNixCoinFragment's cast); the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members, so there is nothing to inject.
 */
public interface HeaderBinding {
}
