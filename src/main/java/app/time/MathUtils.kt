package app.time

import net.api.ApiClient
import java.net.HttpURLConnection
import java.net.URL

/**
 * The time the app trusts when the device clock may be off (automatic date and time turned off):
 * [loadTime] takes it from the Date header of the app's backend.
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
    suspend fun loadTime(force: Boolean) {
        if (!force && serverTimeMillis != 0L) return
        val connection = URL(ApiClient.BASE_URL).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "HEAD"
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.responseCode
            val date = connection.date
            check(date > 0L) { "no Date header" }
            serverTimeMillis = date
        } finally {
            connection.disconnect()
        }
    }
}
