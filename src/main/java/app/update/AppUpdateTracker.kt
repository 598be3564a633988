package app.update

/** Tracks the app's in-app update state; MainViewModel is handed one. */
class AppUpdateTracker
