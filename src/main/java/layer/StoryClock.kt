package layer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

// The feed page's story time (the page layer's session and the footer's playback timer, which
// PeltedorVerticalFeedView2 pauses and resumes): counts a story's time down on the main thread, held while
// paused, and calls onFinish at its end.
class StoryClock(private var remaining: Long, private val onFinish: () -> Unit) : LayerSession {
    private val handler = Handler(Looper.getMainLooper())
    private val finish = Runnable { startedAt = 0L; remaining = 0L; onFinish() }
    private var startedAt = 0L

    val isRunning: Boolean get() = startedAt != 0L

    fun start() {
        handler.removeCallbacks(finish)
        startedAt = SystemClock.uptimeMillis()
        handler.postDelayed(finish, remaining.coerceAtLeast(0L))
    }

    override fun pause() {
        if (startedAt == 0L) return
        remaining -= SystemClock.uptimeMillis() - startedAt
        startedAt = 0L
        handler.removeCallbacks(finish)
    }

    override fun resume() {
        if (startedAt == 0L && remaining > 0L) start()
    }

    fun cancel() {
        handler.removeCallbacks(finish)
        startedAt = 0L
    }
}

/** What a story layer runs (its clock, a video): held and let go with the story. */
interface LayerSession {
    fun pause()
    fun resume()
}
