package traders;

/**
 * Injection entry point of CoinTopTradersFragment (R8 merged it under this name); the hand-written
 * component (di.activity.FragmentComponent) implements it. The fragment has no injected members.
 */
public interface CtaType {
}
