package usergoal;

/**
 * The injector the price-prediction dialog's Hilt base casts its component to (Hilt's generated one, written by
 * hand): the dialog has no injected members.
 */
public interface SetUpLorreVikPredictDialogFragmentInjector {
}
