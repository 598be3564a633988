package logging

import com.fentavio.peltedor.log.PeltedorLogLevel

// stories_sdk: written from its callers (network.NetworkManager / NetworkCallback log each request step).

/** The stories SDK's data-layer log, at debug level. */
object SdkLogger {
    @JvmStatic
    fun log(message: String) = StorylyLogConfig.log(PeltedorLogLevel.Debug, message)
}
