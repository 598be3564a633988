package app.badge

import android.graphics.Color
import com.fentavio.peltedor.StoryGroupAnimation

// The cover style's values when neither the server style nor the app's config sets them (StyleValueProvider and
// PinStyleProvider).
internal object StyleDefaults {
    /** The icon's background. */
    val PIN_BG_COLOR = Color.LTGRAY
    val BORDER_ANIMATION = StoryGroupAnimation.BorderRotation
    val BORDER_COLOR_SEEN = listOf(Color.LTGRAY)
    val BORDER_COLOR_NOT_SEEN = listOf(Color.DKGRAY)
    /** The pin's background. */
    val PIN_ICON_COLOR = Color.BLACK
    val PIN_LIVE_ICON_COLOR = Color.RED
    val PIN_PINNED_ICON_COLOR = Color.BLACK
    /** The pin icon's own colour. */
    /** Where an energized cover's title sits. */
    val defaultCoverPosition = com.fentavio.peltedor.data.VerticalAlignment.Bottom
    val PIN_LIVE_COLOR = Color.WHITE
    val PIN_PINNED_COLOR = Color.WHITE
}
