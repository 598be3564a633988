package app.logging

/**
 * Missing from the first commit; written from its caller (app.jalrinia.JalriNiaConfig): the kinds of
 * log output [app.receiver.EventLogger] can be told to write.
 */
enum class LogBehavior {
    REQUESTS,
    APP_EVENTS,
    DEVELOPER_ERRORS;

    companion object {
        /** The kinds written; app events only, as the first commit's callers log. */
        @JvmField
        val enabled: MutableSet<LogBehavior> = mutableSetOf(APP_EVENTS, DEVELOPER_ERRORS)
    }
}
