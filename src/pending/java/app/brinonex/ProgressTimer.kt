package app.brinonex

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatSeekBar
import app.dispatch2.PeltedorPropertyObserver
import app.functions.TouchFunctionReference
import app.listeners.TimeListener
import app.peltedor.ui3.CountdownTimer
import app.peltedor.ui3.DispatchLambda
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

internal class ProgressTimer(val layout: ViewGroup, val config: PeltedorVerticalFeedConfig) {
    /**
     * The seek bar is built lazily on first use.
     */
    private val seekBarLazy = com.bumptech.glide.d_2.K(SeekBarFactory(this))

    val seekBar: AppCompatSeekBar
        get() = seekBarLazy.value as AppCompatSeekBar

    private var currentTime: Long = 0
    /**
     * Default of 7000 ms, also used when start gets a null duration.
     */
    private var duration: Long = 7000
    private var paused: Boolean = false
    private var running: Boolean = false
    var progressListener: TimeListener? = null
    var viewTracker: TimeListener? = null
    var onTimeChanged: TouchFunctionReference? = null
    lateinit var onTimeCompleted: TouchFunctionReference
    var onTimeReset: TouchFunctionReference? = null
    private var countdown: CountdownTimer? = null
    private var job: Co.m_2? = null
    internal var peltedorItem: PeltedorItem? by PeltedorPropertyObserver(this, 12)

    fun start(currentTime: Long, duration: Long?) {
        val safeDuration = duration ?: 7000L
        running = true
        this.currentTime = currentTime
        this.duration = safeDuration

        // Progress resumes at the same fraction; for example 3500 ms of 7000 with max 1000 gives
        // 500.
        seekBar.progress = (currentTime * seekBar.max / this.duration).toInt()

        // Ticks once per progress step over the remaining time
        countdown = CountdownTimer(layout.context, this.duration - currentTime, this.duration / seekBar.max).apply {
            onFinish = SeekBarFactory(timer = this@ProgressTimer, type = 1)
            onTick = DispatchLambda(timer = this@ProgressTimer, type = 27)
        }.also {
            it.start()
        }
    }

    /**
     * Clearing the callbacks keeps a cancelled countdown from firing finish or tick later.
     */
    fun reset() {
        countdown?.cancel()
        countdown?.onFinish = null
        countdown?.onTick = null
        countdown = null

        seekBar.progress = 0
        // Max returns to 1000, which start uses to scale progress and the tick interval.
        seekBar.max = 1000
        currentTime = 0
        running = false
    }
}
