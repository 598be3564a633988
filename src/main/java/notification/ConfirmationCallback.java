package notification;

/**
 * The injector Hilt_NotificationPermissionFragment casts its component to (Hilt's generated
 * NotificationPermissionFragment_GeneratedInjector): the fragment has no injected members, so it is
 * empty. di.activity.FragmentComponent implements it.
 */
public interface ConfirmationCallback {
}
