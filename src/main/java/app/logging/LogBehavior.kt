package app.logging

/**
 * The kinds of log output [app.receiver.EventLogger] can be told to write (app.jalrinia.JalriNiaConfig).
 */
enum class LogBehavior {
    REQUESTS,
    APP_EVENTS,
    DEVELOPER_ERRORS;

    companion object {
        /** The kinds written; app events only, as the callers log. */
        @JvmField
        val enabled: MutableSet<LogBehavior> = mutableSetOf(APP_EVENTS, DEVELOPER_ERRORS)
    }
}
