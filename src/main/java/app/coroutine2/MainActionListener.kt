package app.coroutine2

/** Listener of the main screen's actions (MainViewModel.actionListener). */
interface MainActionListener
