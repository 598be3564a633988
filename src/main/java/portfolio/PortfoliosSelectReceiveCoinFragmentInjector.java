package portfolio;

/**
 * The injector the receive coin picker's Hilt base casts its component to (Hilt's generated one, written by
 * hand, prcv s36): the picker has no injected members.
 */
public interface PortfoliosSelectReceiveCoinFragmentInjector {
}
