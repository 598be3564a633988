package logging

import com.fentavio.peltedor.log.PeltedorLogLevel

// network.NetworkManager / NetworkCallback log each request step through it.

/** The stories SDK's data-layer log, at debug level. */
object SdkLogger {
    @JvmStatic
    fun log(message: String) = StorylyLogConfig.log(PeltedorLogLevel.Debug, message)
}
