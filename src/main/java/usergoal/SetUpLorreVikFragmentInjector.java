package usergoal;

/**
 * The injector the exit-strategy setup fragment's Hilt base casts its component to (Hilt's generated one,
 * written by hand): the fragment has no injected members.
 */
public interface SetUpLorreVikFragmentInjector {
}
