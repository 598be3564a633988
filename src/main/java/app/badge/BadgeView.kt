/*
 * Shows a rounded badge whose text either counts down to an end time or stays fixed, placed in its
 * FrameLayout parent by gravity and margins taken from the configured position. applyStyle clears
 * the old state, then positions, paints and fills the view with one lazily built TextView. style
 * keeps the last value so that attaching to a window replays it, while detaching cancels the timer
 * and hides the badge.
 */
package app.badge

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.countdown.BadgeCountDownTimer
import app.drawing.roundedBackground
import app.timing.StoryTimeState
import com.fentavio.peltedor.StoryGroupBadgeStyle
import java.util.Date

internal class BadgeView(context: Context, private val settings: BadgeSettings) : RelativeLayout(context) {

    /**
     * Built once and reused by every applyStyle call; clearBadge removes it so that it can be
     * added again.
     */
    private val badgeTextLazy = lazy {
        TextView(context).apply {
            this.isSingleLine = true
            this.freezesText = true
            this.ellipsize = TextUtils.TruncateAt.END
            this.gravity = Gravity.CENTER
        }
    }

    private val badgeTextView: TextView by badgeTextLazy

    /**
     * Height of one text line from the TextView's paint; ascent is negative, so ascent -30 and
     * descent 8 give 38.
     */
    private val fontLineHeight: Float
        get() {
            return badgeTextView.paint.fontMetrics.run { descent - ascent }
        }


    var timeState: StoryTimeState? = null

    var timer: CountDownTimer? = null

    var style: StoryGroupBadgeStyle? = null

    fun clearBadge() {
        timer?.cancel()
        timer = null
        removeView(badgeTextView)
        visibility = View.INVISIBLE
    }

    fun applyStyle(badgeStyle: StoryGroupBadgeStyle?) {
        clearBadge()
        style = badgeStyle
        if (badgeStyle == null) return

        val textColor = badgeStyle.textColor ?: Color.WHITE
        val backgroundColor = badgeStyle.backgroundColor ?: Color.BLACK

        // With a 38 px line, padding is 12.54, height is 50.54 and the corner radius is 12.635;
        // the TextView row is 50 px tall after truncation.
        val padding = fontLineHeight * 0.33f
        val height = fontLineHeight + padding
        val radius = height * 0.25f

        // Only FrameLayout params are adjusted; any other params are left as they are
        (layoutParams as? FrameLayout.LayoutParams)?.also { lp ->
            lp.setMargins(0, 0, 0, 0)
            // Sets the vertical part of the gravity; margins were zeroed above, so only the
            // anchored edge gets offset.y and the middle rows get none.
            when (settings.layout.position) {
                StoryPosition.TOP_LEFT,
                StoryPosition.TOP,
                StoryPosition.TOP_RIGHT -> {
                    lp.gravity = Gravity.TOP
                    lp.topMargin = settings.layout.offset.y.toInt()
                }
                StoryPosition.LEFT,
                StoryPosition.CENTER,
                StoryPosition.RIGHT -> lp.gravity = Gravity.CENTER_VERTICAL
                StoryPosition.BOTTOM_LEFT,
                StoryPosition.BOTTOM,
                StoryPosition.BOTTOM_RIGHT -> {
                    lp.gravity = Gravity.BOTTOM
                    lp.bottomMargin = settings.layout.offset.y.toInt()
                }
            }

            // Ors the horizontal part onto the vertical one, so BOTTOM_RIGHT gives BOTTOM|RIGHT
            // with bottomMargin offset.y and rightMargin offset.x.
            when (settings.layout.position) {
                StoryPosition.TOP_LEFT,
                StoryPosition.LEFT,
                StoryPosition.BOTTOM_LEFT -> {
                    lp.gravity = lp.gravity or Gravity.LEFT
                    lp.leftMargin = settings.layout.offset.x.toInt()
                }
                StoryPosition.TOP,
                StoryPosition.CENTER,
                StoryPosition.BOTTOM -> lp.gravity = lp.gravity or Gravity.CENTER_HORIZONTAL
                StoryPosition.TOP_RIGHT,
                StoryPosition.RIGHT,
                StoryPosition.BOTTOM_RIGHT -> {
                    lp.gravity = lp.gravity or Gravity.RIGHT
                    lp.rightMargin = settings.layout.offset.x.toInt()
                }
            }
        }?.let { layoutParams = it }

        background = roundedBackground(this, backgroundColor, radius)
        visibility = View.VISIBLE

        var endTimeText: String? = null
        // With an end time, the text is the formatted remaining time; if formatting yields null,
        // the text becomes empty rather than badgeStyle.text.
        badgeStyle.endTime?.also { badgeStyleEndTime ->
            val endTimeSeconds = badgeStyleEndTime.toLong()
            // For an end time 90 s from now, the timer below is given 90_000 ms.
            timeState = StoryTimeState(badgeStyle.template, endTimeSeconds)
            // The end time is given in seconds; the timer runs until that moment
            timer = BadgeCountDownTimer(this, endTimeSeconds * 1000 - Date().time, 2).start()
            endTimeText = timeState?.formattedTime() ?: ""
        }

        badgeTextView.also {badgeTv ->
            badgeTv.text = endTimeText ?: badgeStyle.text ?: ""
            // Leaves room for the outer padding: a 200 px layout width with 12.54 padding caps the
            // text at 188 px.
            badgeTv.maxWidth = settings.layout.width - padding.toInt()
            badgeTv.setTextColor(textColor)
            addView(
                badgeTv,
                (RelativeLayout.LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java)
                    .newInstance(ViewGroup.LayoutParams.WRAP_CONTENT, height.toInt()) as RelativeLayout.LayoutParams).apply {
                    // Padding goes on the badge itself, half of padding per side, so 12.54 gives 6
                    // px on each side.
                    this@BadgeView.setPadding((padding * 0.5f).toInt(), (padding * 0.5f).toInt(), (padding * 0.5f).toInt(), (padding * 0.5f).toInt())
                },
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Replays the stored style, so a reattached badge restarts its timer after detaching
        // cleared it.
        applyStyle(style)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearBadge()
    }
}
