package app.reels

import android.graphics.Typeface

/**
 * Customization options for text in story cover views.
 *
 * @property font Customization options for cover label use of the font.
 * @property isVisible If set to true, cover labels gets visible.
 */
data class ReelsTextSettings(
    val font: Typeface,
    val isVisible: Boolean
)
