package tracking

/**
 * The change-password state's progress tracker, the type alone (app.changepassword.StateViewModel
 * creates one per view model and reads nothing from it).
 */
class ProgressTracker
