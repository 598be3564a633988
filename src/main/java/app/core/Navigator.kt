package app.core

/** What opens screens for a view model (MainViewModel.navigator); set by its screen. */
interface Navigator
