package app.logging

/** The logger for a name (app.utils.AppHelpers implements it). */
interface LoggerProvider {
    fun getLogger(name: String): Logger
}
