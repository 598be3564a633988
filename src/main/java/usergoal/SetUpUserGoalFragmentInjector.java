package usergoal;

/**
 * The injector the fragment's Hilt base casts its component to (Hilt's generated one, written by
 * hand): the fragment has no injected members.
 */
public interface SetUpUserGoalFragmentInjector {
}
