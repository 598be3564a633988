package app.countdown

import android.os.CountDownTimer
import android.widget.TextView
import app.reels.GroupBadgeView
import app.timing.StoryTimeState

// The once-a-second tick of a story group badge's countdown (app.reels.GroupBadgeView kind 1, app.badge.BadgeView
// kind 2).

/**
 * Runs for [millisLeft] and rewrites the badge's label every second from its style's end time and
 * template; at the end the badge hides. [kind] names the badge view it serves.
 */
class BadgeCountDownTimer(val badge: android.view.ViewGroup, millisLeft: Long, val kind: Int) :
    CountDownTimer(millisLeft.coerceAtLeast(0L), 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val style = when (badge) {
            is GroupBadgeView -> badge.badgeStyle
            is app.badge.BadgeView -> badge.style
            else -> null
        } ?: return
        val end = style.endTime ?: return
        val label = (0 until badge.childCount).map { badge.getChildAt(it) }.firstOrNull { it is TextView } as TextView?
        label?.text = StoryTimeState(style.template, end).formattedTime()
    }

    override fun onFinish() {
        when (badge) {
            is GroupBadgeView -> badge.hide()
            is app.badge.BadgeView -> badge.clearBadge()
        }
    }
}
