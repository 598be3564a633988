package app.badge

import android.graphics.Color
import com.fentavio.peltedor.data.PeltedorStyle
import com.fentavio.peltedor.data.PinIcon
import com.fentavio.peltedor.data.Position

/**
 * 0 position from the group's M value, bottom center by default
 * 1 pin color from the group's H value
 * 2 pin shape from the group's F value, star by default
 * 3 position from the group's K value, bottom right by default
 */
internal class PinStyleProvider(
    private val style: StoryGroupStyle2,
    private val group: PeltedorStyle?,
    private val kind: Int,
) : Function0<Any?> {
    /**
     * Group values are used only when a style override is active; otherwise each kind returns its
     * fixed default.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                var value = Position.BottomCenter
                if (style.styleOverride() != StyleOverride.None) {
                    value = group?.badgePosition ?: Position.BottomCenter
                }
                value
            }

            1 -> {
                var value = Color.WHITE
                if (style.styleOverride() != StyleOverride.None) {
                    // Without an override the pin color is always white and the group value is
                    // ignored.
                    value = group?.pinIconColor ?: when (style.styleOverride().ordinal) {
                        0 -> StyleDefaults.PIN_LIVE_COLOR
                        1 -> StyleDefaults.PIN_PINNED_COLOR
                        else -> 0
                    }
                }
                value
            }

            2 -> {
                var value = PinIcon.Star
                if (style.styleOverride() != StyleOverride.None) {
                    value = group?.pinIcon ?: PinIcon.Star
                }
                value
            }

            else -> {
                var value = Position.BottomRight
                if (style.styleOverride() != StyleOverride.None) {
                    value = group?.pinPosition ?: Position.BottomRight
                }
                value
            }
        }
}
