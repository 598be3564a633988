package styling

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable

// The story header, progress bars and interactive sheets read these from STRConfig.story.

/** How the story viewer looks: progress bar colors (fill, background), header and fonts. */
open class StoryStyling(
    val progressBarColor: List<Int> = listOf(Color.WHITE, Color.argb(0x66, 0xFF, 0xFF, 0xFF)),
    val isTitleVisible: Boolean = true,
    val titleTypeface: Typeface = Typeface.DEFAULT_BOLD,
    val interactiveTypeface: Typeface = Typeface.DEFAULT,
    val isCloseButtonVisible: Boolean = true,
    val closeButtonIcon: Drawable? = null,
    val shareButtonIcon: Drawable? = null,
) {
    /** The story header's avatar, its ring colour and the title colour (StoryViewHolder). */
    open val isHeaderIconVisible: Boolean = true
    open val headerIconBorderColor: Int = Color.WHITE
    open val titleColor: Int = Color.WHITE

    init {
        require(progressBarColor.size >= 2) { "progress bar needs a fill and a background color" }
    }
}
