/*
 * A Throwable subclass that passes an optional message and cause to its superclass.
 */
package app.portfolio.analytics

class AnalyticsException constructor(
    id: String,
    message: String? = null,
    cause: Exception? = null
) : Throwable(message, cause)
