package app.support

import androidx.activity.result.ActivityResult
import java.util.concurrent.atomic.AtomicLong

/**
 * The NTP answer cache that app.holders.NtpSyncJob reads and writes (the merged holder, as far as
 * the time sync uses it; its other roles wait in src/pending/java/app/support/PortfolioDataSource.kt): first is the
 * device uptime at the answer (AtomicLong), second the NTP time then (AtomicLong), third whether one is cached
 * (AtomicBoolean).
 */
class PortfolioDataSource(@JvmField var first: Any?, @JvmField var second: Any?, @JvmField var third: Any?) {

    // Stores an estimate derived from the exchanged timestamps and the last reading.
    fun updateFromTimestamps(timestamps: LongArray) {
        val estimate = second as AtomicLong
        val delta = timestamps[1] - timestamps[0]
        val t2 = timestamps[2]
        val t3 = timestamps[3]
        estimate.set((t2 - t3 + delta) / 2L + t3)
        (first as AtomicLong).set(timestamps[7])
    }

    // onSpeechResult and setBackendName are compile-only (their
    // roles' constructors wait in PortfolioDataSource.2.kt; the built search bar takes its speech answer through
    // VoiceResultCallback).
    /**
     * Only RESULT_OK is reported. With no match, the callback still gets an empty string.
     */
    fun onSpeechResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == android.app.Activity.RESULT_OK) {
            val matches = activityResult.data?.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS)
            val result = matches.orEmpty().getOrNull(0).orEmpty()
            (second as (String) -> Unit).invoke(result)
        }
    }

    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        first = backendName
    }

    companion object {
        // Seconds between 1900-01-01 (NTP epoch) and 1970-01-01.
        private const val NTP_TIME_OFFSET = 2208988800L
        private const val NTP_MESSAGE_SIZE = 48

        /**
         * Returns Long so a value with the top bit set stays positive. Bytes FF FF FF FF give
         * 4294967295, not -1.
         */
        @JvmStatic
        fun readInt32BigEndian(offset: Int, buffer: ByteArray): Long {
            return ((buffer[offset].toLong() and 0xFF) shl 24) +
                    ((buffer[offset + 1].toLong() and 0xFF) shl 16) +
                    ((buffer[offset + 2].toLong() and 0xFF) shl 8) +
                    (buffer[offset + 3].toLong() and 0xFF)
        }

        @JvmStatic
        fun readNtpMillis(offset: Int, buffer: ByteArray): Long {
            val high = readInt32BigEndian(offset, buffer)
            val low = readInt32BigEndian(offset + 4, buffer)
            val secondsSinceEpoch = (high - NTP_TIME_OFFSET) * 1000L
            val fraction = low * 1000L / 0x100000000L
            return fraction + secondsSinceEpoch
        }

        @JvmStatic
        fun writeNtpTimestamp(time: Long, buffer: ByteArray) {
            val ntpTime = time / 1000L
            val ntpTimestamp = ntpTime + NTP_TIME_OFFSET
            buffer[NTP_MESSAGE_SIZE - 8] = (ntpTimestamp shr 24).toByte()
            buffer[NTP_MESSAGE_SIZE - 7] = (ntpTimestamp shr 16).toByte()
            buffer[NTP_MESSAGE_SIZE - 6] = (ntpTimestamp shr 8).toByte()
            buffer[NTP_MESSAGE_SIZE - 5] = ntpTimestamp.toByte()
            val ntpTime2 = (time - ntpTime * 1000L) * 0x100000000L / 1000L
            buffer[NTP_MESSAGE_SIZE - 4] = (ntpTime2 shr 24).toByte()
            buffer[NTP_MESSAGE_SIZE - 3] = (ntpTime2 shr 16).toByte()
            buffer[NTP_MESSAGE_SIZE - 2] = (ntpTime2 shr 8).toByte()
            // The lowest fraction byte is a random value, not the computed one. This shifts the
            // sent time by less than 256/2^32 of a second.
            buffer[NTP_MESSAGE_SIZE - 1] = (Math.random() * 255.0).toInt().toByte()
        }
    }
}
