package app.receiver

import android.util.Log
import app.logging.LogBehavior

/**
 * Writes a formatted message to the system log under [tag] when [behavior] is one of the enabled kinds
 * (app.jalrinia.JalriNiaConfig).
 */
object EventLogger {
    /** The last message written, as logged (for a look from a debugger or a test). */
    @Volatile
    var lastMessage: String? = null
        private set

    fun log(behavior: LogBehavior, tag: String, format: String, vararg args: Any?) {
        if (behavior !in LogBehavior.enabled) return
        val message = String.format(format, *args)
        lastMessage = message
        Log.d(tag, message)
    }
}
