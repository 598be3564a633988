/*
 * Renders a rounded badge whose label is either fixed text or a countdown formatted by
 * StoryTimeState. updateBadge always starts with hide, which cancels any timer and detaches the
 * text view. It then rebuilds the text, colors, padding and background from the style and the
 * font's line height. Attaching to a window reapplies the stored badgeStyle and detaching calls
 * hide, so a timer is started only by updateBadge and is cancelled on detach.
 */
package app.reels

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ui.ViewBackgrounds
import com.fentavio.peltedor.StoryGroupBadgeStyle
import app.countdown.BadgeCountDownTimer
import app.timing.StoryTimeState
import java.util.Date

@SuppressLint("ViewConstructor")
class GroupBadgeView(
    context: Context,
    val settings: ReelsInstanceSetting
): RelativeLayout(context) {

    private val badgeTextLazy: Lazy<TextView> = lazy {
        TextView(context)
    }
    private val badgeTextView: TextView
        get() = badgeTextLazy.value

    var badgeStyle: StoryGroupBadgeStyle? = null
    private var timer: CountDownTimer? = null
    private var countdown: StoryTimeState? = null
    internal var fontSize: Float = 12f

    private val fontLineHeight: Float
        get() = badgeTextView.paint.run {
            fontMetrics.descent - fontMetrics.ascent
        }

    fun hide() {
        timer?.cancel()
        timer = null
        removeView(badgeTextView)
        visibility = View.INVISIBLE
    }

    fun updateBadge(badge: StoryGroupBadgeStyle?) {
        // Clearing first keeps a second call from starting another timer or adding the same text
        // view twice, which addView rejects.
        hide()
        badgeStyle = badge

        // A null style leaves the view invisible, with badgeStyle cleared for the next attach.
        badge ?: return

        val textColor = badge.textColor ?: Color.WHITE
        val text = badge.endTime?.toLong()?.let {
            countdown = StoryTimeState(badge.template, it)
            // endTime is taken as epoch seconds: endTime 1000 with the clock at 990000 ms gives a
            // 10000 ms timer.
            val timerLength = (it * 1000) - Date().time
            timer = BadgeCountDownTimer(this, timerLength, 1).start()
            countdown?.formattedTime() ?: ""
        } ?: badge.text ?: ""

        badgeTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            setText(text)
            typeface = settings.baseCover.text.font
            setTextColor(textColor)
        }

        // With a 20 px line height, vertical padding is 6, horizontal padding is 10, corner radius
        // is (20+12)*0.167 = 5.344, and the margins are 5.
        val paddingTopAndBottom = (fontLineHeight * 0.32).toInt()
        val paddingRightAndLeft = (fontLineHeight * 0.5).toInt()
        val cornerRadius = (fontLineHeight + paddingTopAndBottom * 2).toInt() * 0.167
        val hideBadgeSpacing = cornerRadius.toInt()
        background = ViewBackgrounds.createBackground(this, badge.backgroundColor ?: Color.BLACK, cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), 0, 0)

        visibility = View.VISIBLE
        // The cast requires layoutParams to already be FrameLayout.LayoutParams.
        layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
            rightMargin = hideBadgeSpacing
            topMargin = hideBadgeSpacing
        }
        addView(badgeTextView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setPadding(
            paddingRightAndLeft,
            paddingTopAndBottom,
            paddingRightAndLeft,
            paddingTopAndBottom,
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateBadge(badgeStyle)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hide()
    }
}
