package app.ui.common

/**
 * R8 name of the app's exception for an answer of HTTP 425 (the data is not ready yet):
 * app.analytics2.AnalyticsCallback (list mode) resumes with it; portfolio.analytics.ViewModelExceptionHandler (pending)
 * shows its message instead of raising an error event.
 */
class ComposeDefaults(message: String?, cause: Throwable?) : Exception(message, cause)
