// The NTP server the app asks for the time when automatic date and time is off (app.holders.NtpSyncJob; the code's
// own is 1.us.pool.ntp.org): a UDP socket on 127.0.0.1 answering each 48-byte request with a server-mode reply from
// this machine's clock plus offsetMillis. BackendStub.start() starts it and points ntp.host/ntp.port (app.ntp.NtpClock) at it.
package stubs.server

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant

object SntpResponder {
    private const val SHARED_SOCKET = "stubs.server.ntpSocket"
    private const val OFFSET = "stubs.server.ntpOffsetMillis"
    private const val NTP_TIME_OFFSET = 2208988800L

    /** Added to this machine's clock in every answer (kept in a system property, so every Robolectric sandbox sees it). */
    @JvmStatic
    var offsetMillis: Long
        get() = System.getProperty(OFFSET)?.toLongOrNull() ?: 0L
        set(value) { System.setProperty(OFFSET, value.toString()) }

    /** Starts the socket once (one for all sandboxes) and sets ntp.host and ntp.port to it. */
    @JvmStatic
    fun start() {
        val socket = synchronized(System.getProperties()) {
            System.getProperties()[SHARED_SOCKET] as DatagramSocket?
                ?: DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).also {
                    System.getProperties()[SHARED_SOCKET] = it
                    Thread({ serve(it) }, "sntp-stub").apply { isDaemon = true }.start()
                }
        }
        System.setProperty("ntp.host", "127.0.0.1")
        System.setProperty("ntp.port", socket.localPort.toString())
    }

    private fun serve(socket: DatagramSocket) {
        val buffer = ByteArray(48)
        while (!socket.isClosed) {
            val packet = DatagramPacket(buffer, 48)
            try {
                socket.receive(packet)
            } catch (e: java.io.IOException) {
                continue
            }
            val received = Instant.now().toEpochMilli() + offsetMillis
            val reply = ByteArray(48)
            reply[0] = ((3 shl 3) or 4).toByte() // leap indicator 0, version 3, server mode
            reply[1] = 1 // stratum 1; root delay and dispersion stay 0
            System.arraycopy(buffer, 40, reply, 24, 8) // originate = the request's transmit time
            putTime(reply, 32, received)
            putTime(reply, 40, Instant.now().toEpochMilli() + offsetMillis)
            runCatching { socket.send(DatagramPacket(reply, 48, packet.socketAddress)) }
        }
    }

    private fun putTime(buffer: ByteArray, at: Int, millis: Long) {
        val seconds = millis / 1000L + NTP_TIME_OFFSET
        val fraction = (millis % 1000L) * 0x100000000L / 1000L
        for (i in 0 until 4) {
            buffer[at + i] = (seconds shr (24 - 8 * i)).toByte()
            buffer[at + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }
}
