package delay

import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer

// A cover video's delayed start: app.badge.GroupVideoManager posts [runnable] on [handler] 200 ms after a cover video
// is asked to play, cancels it through [cancelled] and removeCallbacks, and keeps at most one. Once the player plays,
// [onPlaying] runs (the manager starts the cover's countdown then); until then it looks again every 200 ms.
class DatePickerHolder(private val player: ExoPlayer, private val onPlaying: () -> Unit) {
    var cancelled = false
    val handler = Handler(Looper.getMainLooper())
    val runnable: Runnable = object : Runnable {
        override fun run() {
            if (cancelled) return
            if (player.isPlaying) onPlaying() else handler.postDelayed(this, 200L)
        }
    }
}
