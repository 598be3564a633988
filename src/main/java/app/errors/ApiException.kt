package app.errors

/**
 * A failure the server answered with a message (app.portfolio3.PortfolioErrorHandler), which the history page shows
 * as it is.
 */
class ApiException(message: String?) : Exception(message)
