package usergoal;

/**
 * The injector the goal info sheet's Hilt base casts its component to (Hilt's generated one, written
 * by hand): the sheet has no injected members.
 */
public interface GoalInfoBottomSheetFragmentInjector {
}
