/*
 * Resolves one style value for a story group icon, chosen by kind, by layering three sources.
 * Without a style override, the group's field wins, then the config's field, then a fixed default.
 * When the style's override is anything other than None, the config layer is skipped, leaving only
 * the group field or the default. The border animation kind also reads the style's size and corner
 * radius, so evaluating it forces those lazy values first.
 */
package app.badge

import android.graphics.Color
import android.graphics.Typeface
import com.fentavio.peltedor.StoryGroupAnimation
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle

internal class StyleValueProvider(
    private val group: PeltedorStyle?,
    private val config: PeltedorConfig,
    private val style: StoryGroupStyle2,
    private val kind: Int,
) : Function0<Any?> {

    /**
     * Uses kind 1, the title typeface.
     */
    constructor(config: PeltedorConfig, style: StoryGroupStyle2, group: PeltedorStyle?) : this(group, config, style, 1)

    /**
     * 0 icon background color
     * 1 title typeface
     * 2 icon border animation
     * 3 seen icon border colors
     * 4 not seen icon border colors
     * 5 pin icon color
     * 6 title seen color
     * 7 title not seen color
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // Example: with the group field unset, the config color set and no override, the
                // result is the config color. With an override, the same inputs give the default.
                var value = group?.sgCircleBackground ?: config.group.iconBackgroundColor ?: StyleDefaults.PIN_BG_COLOR
                if (style.styleOverride() != StyleOverride.None) {
                    value = group?.sgCircleBackground ?: StyleDefaults.PIN_BG_COLOR
                }
                value
            }

            1 -> {
                // Unlike the other kinds, this one ignores the group when there is no override and
                // uses only the config typeface or the default.
                var value = config.group.titleTypeface ?: Typeface.DEFAULT
                if (style.styleOverride() != StyleOverride.None) {
                    value = group?.badgeFont ?: Typeface.DEFAULT
                }
                value
            }

            2 -> {
                var value = group?.animation ?: config.group.iconBorderAnimation ?: StyleDefaults.BORDER_ANIMATION
                if (style.styleOverride() != StyleOverride.None) {
                    value = group?.animation ?: StyleDefaults.BORDER_ANIMATION
                }

                // Border animation only applies to round icons
                if (style.iconSize().first != style.iconSize().second ||
                    (style.cornerRadius.value as Int) != (style.iconSize().first * 0.5f).toInt()
                ) {
                    // Round means square with a radius of exactly half the width: a 90x90 icon
                    // with radius 45 keeps its animation, while 94x90, or a radius of 40, disables
                    // it.
                    value = StoryGroupAnimation.Disabled
                }
                value
            }

            3 -> {
                var value = group?.sgBorderSeenColors ?: config.group.iconBorderColorSeen ?: StyleDefaults.BORDER_COLOR_SEEN
                if (style.styleOverride() != StyleOverride.None) {
                    value = group?.sgBorderSeenColors ?: StyleDefaults.BORDER_COLOR_SEEN
                }
                value
            }

            4 -> {
                var value = group?.sgBorderUnseenColors ?: config.group.iconBorderColorNotSeen ?: StyleDefaults.BORDER_COLOR_NOT_SEEN
                if (style.styleOverride() != StyleOverride.None) {
                    value = group?.sgBorderUnseenColors ?: StyleDefaults.BORDER_COLOR_NOT_SEEN
                }
                value
            }

            5 -> {
                var value = group?.pinBackground ?: config.group.pinIconColor ?: StyleDefaults.PIN_ICON_COLOR
                if (style.styleOverride() != StyleOverride.None) {
                    // With an override, a missing group value falls back by the override's
                    // ordinal: ordinals 0 and 1 each pick their own constant, and any other
                    // ordinal gives 0.
                    value = group?.pinBackground ?: when (style.styleOverride().ordinal) {
                        0 -> StyleDefaults.PIN_LIVE_ICON_COLOR
                        1 -> StyleDefaults.PIN_PINNED_ICON_COLOR
                        else -> 0
                    }
                }
                value
            }

            6 -> {
                // Title colors fall back to black when neither the group nor the config sets them.
                var value = group?.sgTextSeenColor ?: config.group.titleSeenColor ?: Color.BLACK
                if (style.styleOverride() != StyleOverride.None) {
                    value = group?.sgTextSeenColor ?: Color.BLACK
                }
                value
            }

            else -> {
                var value = group?.sgTextUnseenColor ?: config.group.titleNotSeenColor ?: Color.BLACK
                if (style.styleOverride() != StyleOverride.None) {
                    value = group?.sgTextUnseenColor ?: Color.BLACK
                }
                value
            }
        }
}
