/*
 * Counts down from durationMs on the main looper, calling tickListener about every intervalMs with
 * the time left and finishListener once the end time passes. Every step runs from message 1 on a
 * lazily created Handler, which reschedules itself. cancel, pause, resume and start hold the same
 * lock as the handler, so state changes and ticks never interleave.
 */
package app.peltedor.ui3

import android.content.Context
import android.os.Handler
import android.os.SystemClock

class CountdownTimer(val context: Context, private val durationMs: Long, private val intervalMs: Long) {

    private var endTime = 0L
    private var remainingTime = 0L
    var cancelled = false
        private set
    var paused: Boolean = false
        private set

    var tickListener: ((remainingTime: Long) -> Unit)? = null
    var finishListener: (() -> Unit)? = null

    private val handler = lazy {
        Handler(context.mainLooper) {
            when (it.what) {
                1 -> {
                    // With 3000 ms and an interval of 1000, ticks come near 3000, 2000 and 1000
                    // left, then the timer finishes at or below 0. A remainder under the interval,
                    // such as 998, is ticked and then waited out exactly.
                    synchronized(this@CountdownTimer) {
                        if (cancelled || paused) return@synchronized

                        val millisLeft = endTime - SystemClock.elapsedRealtime()
                        val target = it.target

                        when {
                            millisLeft <= 0 -> finishListener?.invoke()
                            millisLeft < intervalMs -> {
                                target.sendMessageDelayed(target.obtainMessage(1), millisLeft)
                                tickListener?.invoke(millisLeft)
                            }
                            else -> {
                                val lastTickStart = SystemClock.elapsedRealtime()
                                tickListener?.invoke(millisLeft)
                                // Time spent in the listener is subtracted so ticks stay on
                                // schedule; a listener slower than the interval gives a zero
                                // delay.
                                val delay = intervalMs - (SystemClock.elapsedRealtime() - lastTickStart)
                                target.sendMessageDelayed(target.obtainMessage(1), delay.coerceAtLeast(0L))
                            }
                        }
                    }
                }
            }
            true
        }
    }

    @Synchronized
    fun cancel() {
        handler.value.removeMessages(1)
        cancelled = true
    }

    @Synchronized
    fun pause() {
        if (paused) return
        paused = true
        handler.value.removeMessages(1)
        // Keeps the time left so resume can rebuild the end time from it.
        remainingTime = endTime - SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun resume() {
        if (!paused) return
        paused = false
        endTime = remainingTime + SystemClock.elapsedRealtime()
        handler.value.sendMessage(handler.value.obtainMessage(1))
    }

    @Synchronized
    fun start() {
        if (durationMs <= 0) {
            finishListener?.invoke()
            return
        }
        endTime = SystemClock.elapsedRealtime() + durationMs
        handler.value.sendMessage(handler.value.obtainMessage(1))
    }
}
