/*
 * Drives a seek bar as a countdown progress indicator over a duration that defaults to 7000 ms.
 * setDuration places the bar at the start offset and starts a CountdownTimer whose ticks go
 * through DispatchLambda. When the timer finishes, SeekBarFactory type 1 runs reset and then
 * onTimeCompleted. Reset stops and detaches the timer and returns the bar and counters to zero.
 */
package app.brinonex

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatSeekBar
import app.dispatch2.PeltedorPropertyObserver
import app.peltedor.ui3.CountdownTimer
import app.peltedor.ui3.DispatchLambda
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

internal class ProgressTimer(val layout: ViewGroup, val config: PeltedorVerticalFeedConfig) {
    /**
     * The bar is built by SeekBarFactory on first access; the factory returns Any, hence the cast
     * in the getter.
     */
    private val seekBarLazy = lazy(SeekBarFactory(this))

    val seekBar: AppCompatSeekBar
        get() = seekBarLazy.value as AppCompatSeekBar

    internal var currentTime: Long = 0
    internal var duration: Long = 7000
    // (TimeListener, TouchFunctionReference and Co.m_2 are the function types they implement.)
    internal var paused: Boolean = false
    var isRunning: Boolean = false
    var progressListener: ((Long) -> Unit)? = null
    var viewTracker: ((Long) -> Unit)? = null
    var onTimeChanged: (() -> Any?)? = null
    /**
     * Must be assigned before a countdown finishes, since completion invokes it unconditionally.
     */
    lateinit var onTimeCompleted: () -> Any?
    var onTimeReset: (() -> Any?)? = null
    var countdownTimer: CountdownTimer? = null
    internal var job: ((Long, Long) -> Unit)? = null
    internal var peltedorItem: PeltedorItem? by PeltedorPropertyObserver(this, 12)

    fun setDuration(currentTime: Long, duration: Long?) {
        val safeDuration = duration ?: 7000L
        isRunning = true
        this.currentTime = currentTime
        this.duration = safeDuration

        // Worked example: with currentTime 3500, duration 7000 and max 1000, progress is
        // 3500*1000/7000 = 500, which is half the bar.
        seekBar.progress = (currentTime * seekBar.max / this.duration).toInt()

        // Ticks once per progress step over the remaining time
        countdownTimer = CountdownTimer(layout.context, this.duration - currentTime, this.duration / seekBar.max).apply {
            // Completion goes through reset, so isRunning turns false before onTimeCompleted runs.
            finishListener = { SeekBarFactory(timer = this@ProgressTimer, type = 1).invoke() }
            tickListener = { DispatchLambda(target = this@ProgressTimer, opcode = 27).invoke(it) }
        }.also {
            it.start()
        }
    }

    fun reset() {
        countdownTimer?.cancel()
        // The listeners are cleared as well as cancelling the timer, so a timer still held
        // elsewhere has no callbacks left into this object.
        countdownTimer?.finishListener = null
        countdownTimer?.tickListener = null
        countdownTimer = null

        seekBar.progress = 0
        // Restoring max to 1000 keeps later progress and tick-interval math on the same scale.
        seekBar.max = 1000
        currentTime = 0
        isRunning = false
    }
}
