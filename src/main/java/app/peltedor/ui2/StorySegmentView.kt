package app.peltedor.ui2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.LinearInterpolator
import app.peltedor.ui4.PresenterFactory
import app.peltedor.ui4.SeekListener
import com.fentavio.peltedor.config.STRConfig

// One segment of the story header's progress row (TimeUpdateAction, SegmentObserver, HeaderController and
// StoryItemPresenter); onTimeUpdated moves its fill to
// position / duration, start runs its own timer over the story's duration (pause/resume through its animator).
internal class StorySegmentView(context: Context) : View(context) {
    var trackColor: Int = Color.argb(90, 255, 255, 255)
    var fillColor: Int = Color.WHITE

    /** The config's progress bar colours (fill, background). */
    constructor(context: Context, config: STRConfig) : this(context) {
        fillColor = config.story.progressBarColor[0]
        trackColor = config.story.progressBarColor[1]
    }

    /** Fraction 0..1 of the segment already played. */
    var progress: Float = 0f
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var onTimeCompleted: PresenterFactory? = null
    var onTimeUpdated: SeekListener? = null

    /** The fill as a value out of [max]. */
    val max = 1000

    /** The running timer, its story's duration, and where a pause left it. */
    var animator: ValueAnimator? = null
    var duration: Long? = null
    var pausedPlayTime = 0L
    var isPaused = false
    var playbackController: Animator? = null

    val currentPlayTime: Long get() = animator?.currentPlayTime ?: 0L

    /** A duration of 0 or less leaves the segment empty rather than dividing by zero. */
    fun onTimeUpdated(position: Long, duration: Long) {
        progress = if (duration <= 0L) 0f else (position.toFloat() / duration).coerceIn(0f, 1f)
        invalidate()
    }

    fun setProgress(value: Int) {
        progress = (value.toFloat() / max).coerceIn(0f, 1f)
        invalidate()
    }

    /** Runs the fill from [from] ms to the end of [duration]; at the end the story's time is over. */
    fun start(from: Long, duration: Long?) {
        cancel(false)
        this.duration = duration
        val total = duration ?: return
        animator = ValueAnimator.ofInt(0, max).apply {
            this.duration = total
            interpolator = LinearInterpolator()
            addUpdateListener {
                setProgress(it.animatedValue as Int)
                onTimeUpdated?.invoke(it.currentPlayTime, total)
            }
            addListener(object : AnimatorListenerAdapter() {
                private var cancelled = false
                override fun onAnimationStart(animation: Animator) { cancelled = false }
                override fun onAnimationCancel(animation: Animator) { cancelled = true }
                override fun onAnimationEnd(animation: Animator) { if (!cancelled) onTimeCompleted?.invoke() }
            })
            start()
            currentPlayTime = from.coerceIn(0L, total)
        }
    }

    fun stop() = cancel(false)

    /** Stops the timer; [complete] fills the segment. */
    fun cancel(complete: Boolean) {
        animator?.cancel()
        animator = null
        isPaused = false
        if (complete) setProgress(max)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val r = h / 2f
        paint.color = trackColor
        canvas.drawRoundRect(0f, 0f, width.toFloat(), h, r, r, paint)
        paint.color = fillColor
        canvas.drawRoundRect(0f, 0f, width * progress, h, r, r, paint)
    }
}
