package app.errors

/**
 * Written from its caller (portfolio_main s25: app.portfolio3.PortfolioErrorHandler): a failure the server
 * answered with a message, which the history page shows as it is.
 */
class ApiException(message: String?) : Exception(message)
