package app.logging

/** Missing from the first commit; written from its callers (app.utils.AppHelpers.getLogger, app.logging.nop.NoOpLogger): a named logger. */
interface Logger {
    fun isEnabled(): Boolean
    fun log(message: String)
}
