package app.session2

import kotlin.time.Duration

/**
 * One source of the session settings (SessionMetaData); null means the
 * source does not set that value.
 */
internal interface SessionConfigSource {
    fun sessionsEnabled(): Boolean?
    fun sessionRestartTimeout(): Duration?
    fun samplingRate(): Double?
    suspend fun refresh()
}
