package defi;

/**
 * Injection entry point of SwapRatesFragment (Hilt's generated interface, written from
 * Hilt_SwapRatesFragment's cast); the hand-written component (di.activity.FragmentComponent)
 * implements it. The sheet has no injected members, so there is nothing to inject.
 */
public interface SwapRatesComponent {
}
