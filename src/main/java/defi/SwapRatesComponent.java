package defi;

/**
 * Injection entry point of SwapRatesFragment (Hilt's generated interface, which
 * Hilt_SwapRatesFragment casts to); the hand-written component (di.activity.FragmentComponent)
 * implements it. The sheet has no injected members, so there is nothing to inject.
 */
public interface SwapRatesComponent {
}
