/*
 * Builds the story viewer's look for the app and hands every value to the StoryStyling constructor
 * in a fixed order: progress bar colors, title visibility, title typeface, interactive typeface,
 * close button visibility, then the close and share icons. Builder starts with the title and close
 * button visible, a bold title typeface, the default interactive typeface and no custom icons.
 */
package com.fentavio.peltedor.config.styling.story

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import styling.StoryStyling

// The public builder of the story viewer's look.

/** The story viewer's look as the app sets it. */
class PeltedorStoryStyling private constructor(builder: Builder) : StoryStyling(
    builder.progressBarColor, builder.isTitleVisible, builder.titleTypeface, builder.interactiveTypeface,
    builder.isCloseButtonVisible, builder.closeButtonIcon, builder.shareButtonIcon,
) {
    class Builder {
        /**
         * The default progress colors come from a StoryStyling built with no arguments, created
         * anew for each Builder.
         */
        internal var progressBarColor: List<Int> = StoryStyling().progressBarColor
        internal var isTitleVisible = true
        internal var titleTypeface: Typeface = Typeface.DEFAULT_BOLD
        internal var interactiveTypeface: Typeface = Typeface.DEFAULT
        internal var isCloseButtonVisible = true
        internal var closeButtonIcon: Drawable? = null
        internal var shareButtonIcon: Drawable? = null

        /**
         * Stores exactly two colors, fill first and then background, replacing the default list
         * whatever its length.
         */
        fun setProgressBarColor(fill: Int, background: Int) = apply { progressBarColor = listOf(fill, background) }
        fun setTitleVisibility(visible: Boolean) = apply { isTitleVisible = visible }
        fun setTitleTypeface(typeface: Typeface) = apply { titleTypeface = typeface }
        fun setInteractiveTypeface(typeface: Typeface) = apply { interactiveTypeface = typeface }
        fun setCloseButtonVisibility(visible: Boolean) = apply { isCloseButtonVisible = visible }
        fun setCloseButtonIcon(icon: Drawable?) = apply { closeButtonIcon = icon }
        fun setShareButtonIcon(icon: Drawable?) = apply { shareButtonIcon = icon }
        fun build(): PeltedorStoryStyling = PeltedorStoryStyling(this)
    }
}
