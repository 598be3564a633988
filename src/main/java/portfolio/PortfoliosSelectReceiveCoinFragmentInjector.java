package portfolio;

/**
 * The injector the receive coin picker's Hilt base casts its component to (Hilt's generated one, written by
 * hand): the picker has no injected members.
 */
public interface PortfoliosSelectReceiveCoinFragmentInjector {
}
