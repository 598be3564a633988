package app.timing

// The text of a story group badge that counts down to the badge's end time (app.badge.BadgeView,
// app.reels.GroupBadgeView).

/**
 * The time left until [endTimeSeconds] (epoch seconds), written through [template]. The template's
 * `{d}`, `{h}`, `{m}` and `{s}` stand for the days, hours, minutes and seconds left (hours, minutes
 * and seconds two digits); without a template the text is `h:mm:ss`, or `Nd hh:mm:ss` from one day
 * on. Past the end everything counts as zero.
 */
class StoryTimeState(val template: String?, val endTimeSeconds: Long) {

    fun formattedTime(nowMillis: Long = System.currentTimeMillis()): String {
        val left = (endTimeSeconds - nowMillis / 1000).coerceAtLeast(0)
        val days = left / 86_400
        val hours = left % 86_400 / 3_600
        val minutes = left % 3_600 / 60
        val seconds = left % 60
        fun two(v: Long) = v.toString().padStart(2, '0')
        if (template.isNullOrBlank()) {
            return if (days > 0) "${days}d ${two(hours)}:${two(minutes)}:${two(seconds)}"
            else "$hours:${two(minutes)}:${two(seconds)}"
        }
        return template.replace("{d}", days.toString()).replace("{h}", two(hours))
            .replace("{m}", two(minutes)).replace("{s}", two(seconds))
    }
}
