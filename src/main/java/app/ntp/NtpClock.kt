package app.ntp

import app.support.PortfolioDataSource
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * TrueTime's settings and cache as app.holders.NtpSyncJob reads them: the server, the
 * limits an answer must keep, and the answer cached in memory.
 */
object NtpClock {

    /** The NTP server; the system property `ntp.host` points the app elsewhere (the backend stand-in in tests). */
    @JvmStatic
    val host: String
        get() = System.getProperty("ntp.host", "1.us.pool.ntp.org")!!

    /** The server's UDP port; the system property `ntp.port` overrides it. */
    @JvmStatic
    val port: Int
        get() = System.getProperty("ntp.port")?.toIntOrNull() ?: 123

    @JvmField
    var maxRootDelay = 100f

    @JvmField
    var maxRootDispersion = 100f

    @JvmField
    var maxResponseDelay = 750

    @JvmField
    var timeoutMs = 30_000

    /** first: device uptime at the answer, second: the NTP time then, third: whether an answer is cached. */
    @JvmField
    val dataSource = PortfolioDataSource(AtomicLong(), AtomicLong(), AtomicBoolean(false))

    /** TrueTime's disk cache; the app gives it no storage, so its reads give 0 (nothing from a previous boot). */
    @JvmField
    val sessionStore = Any()

    /** TrueTime saves the answer to its disk cache here; with no storage given, nothing is saved. */
    @JvmStatic
    fun sync() {
    }
}
