package app.coindetails.holdings;

/**
 * Injection entry point of CoinHoldingsFragment (Hilt_CoinHoldingsFragment casts its component to it); the
 * hand-written component (di.activity.FragmentComponent) implements it. The fragment has no injected members.
 */
public interface CoinHoldingsFragmentComponent {
}
