package app.logging

/** A named logger (app.utils.AppHelpers.getLogger, app.logging.nop.NoOpLogger). */
interface Logger {
    fun isEnabled(): Boolean
    fun log(message: String)
}
