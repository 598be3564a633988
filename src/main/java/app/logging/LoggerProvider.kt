package app.logging

/** Missing from the first commit; written from its implementer (app.utils.AppHelpers): the logger for a name. */
interface LoggerProvider {
    fun getLogger(name: String): Logger
}
