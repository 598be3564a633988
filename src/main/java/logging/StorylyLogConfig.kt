package logging

import android.util.Log
import com.fentavio.peltedor.log.PeltedorLogLevel

// STRConfig.Builder.setLogLevel sets the level.

/** The stories SDK's log level, and its log calls that respect it. */
object StorylyLogConfig {
    @JvmStatic
    var level: PeltedorLogLevel = PeltedorLogLevel.Warn

    /** Logs [message] when [at] is at or above the configured level. */
    @JvmStatic
    fun log(at: PeltedorLogLevel, message: String) {
        if (at == PeltedorLogLevel.None || at.ordinal < level.ordinal) return
        val priority = when (at) {
            PeltedorLogLevel.Verbose -> Log.VERBOSE
            PeltedorLogLevel.Debug -> Log.DEBUG
            PeltedorLogLevel.Info -> Log.INFO
            PeltedorLogLevel.Warn -> Log.WARN
            else -> Log.ERROR
        }
        Log.println(priority, "Peltedor", message)
    }
}
