package app.session2

import kotlin.time.Duration

/**
 * Written from its callers (SessionMetaData): one source of the session settings; null means the
 * source does not set that value.
 */
internal interface SessionConfigSource {
    fun sessionsEnabled(): Boolean?
    fun sessionRestartTimeout(): Duration?
    fun samplingRate(): Double?
    suspend fun refresh()
}
