package defi;

/**
 * Injection entry point of SyviNixConnectionFragment (Hilt's generated interface, which
 * Hilt_SyviNixConnectionFragment casts to); the hand-written component
 * (di.activity.FragmentComponent) implements it. The fragment has no injected members, so there is
 * nothing to inject.
 */
public interface IncludedLayoutBinding {
}
