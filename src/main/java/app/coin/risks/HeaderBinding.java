package app.coin.risks;

/**
 * Injection entry point of CoinRisksFragment, under the name its Hilt base casts the component to; the
 * hand-written component (di.activity.FragmentComponent) implements it. The fragment has no injected
 * members, so there is nothing to inject.
 */
public interface HeaderBinding {
}
