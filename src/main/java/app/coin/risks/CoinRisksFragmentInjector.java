package app.coin.risks;

/**
 * Injection entry point of CoinRisksFragment (R8 kept it as app.coin.risks.HeaderBinding); the
 * hand-written component (di.activity.FragmentComponent) implements it. The fragment has no
 * injected members, so there is nothing to inject.
 */
public interface CoinRisksFragmentInjector {
}
