package usergoal;

/**
 * The injector the exit-price sheet's Hilt base casts its component to (Hilt's generated one, written by hand):
 * the sheet has no injected members.
 */
public interface SetupLorreVikDetailsFragmentInjector {
}
