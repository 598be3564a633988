package app.defi.approve;

/**
 * Injection entry point of WaitToConfirmDefiActionBottomSheetFragment (Hilt's generated interface, as
 * Hilt_WaitToConfirmDefiActionBottomSheetFragment casts to it); the hand-written component
 * (di.activity.FragmentComponent) implements it. The sheet has no injected members, so there is nothing to inject.
 */
public interface SelectionType {
}
