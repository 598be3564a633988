package tracking

/**
 * Written from its only caller (app.changepassword.StateViewModel, which creates one per view
 * model and reads nothing from it): the change-password state's progress tracker, the type alone.
 */
class ProgressTracker
