package app.time

import app.holders.NtpSyncJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The time the app trusts when the device clock may be off (automatic date and time turned off):
 * [loadTime] asks the NTP server (app.ntp.NtpClock) through [NtpSyncJob].
 */
object MathUtils {

    @JvmField
    var isAutoTimeOff = false

    @JvmField
    var lastTimeCheck = 0L

    /** The last time loaded, in milliseconds since the epoch; 0 before the first load. */
    @JvmField
    var serverTimeMillis = 0L

    /** Loads the time unless one is loaded already and [force] is false; a failed load throws. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadTime(force: Boolean) {
        if (!force && serverTimeMillis != 0L) return
        withContext(Dispatchers.IO, NtpSyncJob(2, null) as suspend CoroutineScope.() -> Unit)
    }
}
