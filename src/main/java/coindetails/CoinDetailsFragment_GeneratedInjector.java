package coindetails;

/**
 * Injection entry point of the coin page fragment (coin_details.coin_detail.CoinDetailsFragment; Hilt's generated
 * interface, which its Hilt_ base casts to); the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members.
 */
public interface CoinDetailsFragment_GeneratedInjector {
}
