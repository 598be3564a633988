/*
 * Holds the look of each group icon on the story bar, copied once from Builder when build() runs.
 * Builder carries the defaults: Large size, BorderRotation border animation, visible title and
 * type indicator, Typeface.DEFAULT, and both count thresholds at Int.MAX_VALUE. Colors, icon
 * dimensions, icons and a custom view factory stay null until set. Some builder values feed two
 * fields each, so the styling exposes more names than the builder holds.
 */
package com.fentavio.peltedor.config.styling.group

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.fentavio.peltedor.StoryGroupAnimation
import com.fentavio.peltedor.StoryGroupSize

// The story bar's group icon settings. Null keeps the SDK's default.

class PeltedorStoryGroupStyling private constructor(builder: Builder) {
    val size: StoryGroupSize = builder.size
    /**
     * Set only through setIconSize, together with iconHeight; both are then positive and size
     * became Custom at that call.
     */
    val iconWidth: Int? = builder.iconWidth
    val iconHeight: Int? = builder.iconHeight
    val iconCornerRadius: Int? = builder.iconCornerRadius
    val iconBackgroundColor: Int? = builder.iconBackgroundColor
    /**
     * Border colors as lists, one for seen groups and one for groups not seen; both null until
     * set.
     */
    val iconBorderColorSeen: List<Int>? = builder.iconBorderColorSeen
    val iconBorderColorNotSeen: List<Int>? = builder.iconBorderColorNotSeen
    val iconBorderAnimation: StoryGroupAnimation = builder.iconBorderAnimation
    val iconThematicImageLabel: String? = builder.iconThematicImageLabel
    val pinIconColor: Int? = builder.pinIconColor
    val isTitleVisible: Boolean = builder.isTitleVisible
    /**
     * textColor is copied from titleNotSeenColor, so it always equals that field and stays null
     * unless setTitleNotSeenColor was called.
     */
    val textColor: Int? = builder.titleNotSeenColor
    val titleSeenColor: Int? = builder.titleSeenColor
    val titleNotSeenColor: Int? = builder.titleNotSeenColor
    /**
     * titleTypeface and typeface both come from the one builder typeface, Typeface.DEFAULT unless
     * setTitleTypeface replaces it.
     */
    val titleTypeface: Typeface = builder.titleTypeface
    val typeface: Typeface = builder.titleTypeface
    val typeIndicatorVisibility: Boolean = builder.typeIndicatorVisibility
    val impressionIcon: Drawable? = builder.impressionIcon
    val likeIcon: Drawable? = builder.likeIcon
    /**
     * Count thresholds for the impression and like icons, Int.MAX_VALUE by default.
     * setImpressionIcon and setLikeIcon store the icon and its threshold together, with no clamp
     * on minCount.
     */
    val minImpressionCountToShowIcon: Int = builder.minImpressionCountToShowIcon
    val minLikeCountToShowIcon: Int = builder.minLikeCountToShowIcon
    /**
     * Null unless setCustomGroupViewFactory receives a factory; passing null clears one set
     * earlier.
     */
    val groupViewFactory: StoryGroupViewFactory? = builder.groupViewFactory

    class Builder {
        internal var size = StoryGroupSize.Large
        internal var iconWidth: Int? = null
        internal var iconHeight: Int? = null
        internal var iconCornerRadius: Int? = null
        internal var iconBackgroundColor: Int? = null
        internal var iconBorderColorSeen: List<Int>? = null
        internal var iconBorderColorNotSeen: List<Int>? = null
        internal var iconBorderAnimation = StoryGroupAnimation.BorderRotation
        internal var iconThematicImageLabel: String? = null
        internal var pinIconColor: Int? = null
        internal var isTitleVisible = true
        internal var titleSeenColor: Int? = null
        internal var titleNotSeenColor: Int? = null
        internal var titleTypeface: Typeface = Typeface.DEFAULT
        internal var typeIndicatorVisibility = true
        internal var impressionIcon: Drawable? = null
        internal var likeIcon: Drawable? = null
        internal var minImpressionCountToShowIcon = Int.MAX_VALUE
        internal var minLikeCountToShowIcon = Int.MAX_VALUE
        internal var groupViewFactory: StoryGroupViewFactory? = null

        fun setSize(value: StoryGroupSize) = apply { size = value }
        /** A custom icon size (pixels); it sets the size to Custom. */
        fun setIconSize(width: Int, height: Int) = apply {
            // A zero or negative width or height throws IllegalArgumentException before anything
            // is stored, so a failed call leaves size and dimensions as they were.
            require(width > 0 && height > 0) { "icon size must be positive" }
            // A later setSize call replaces size while the stored width and height stay, so call
            // order decides the result: setIconSize(80, 80) then setSize(Large) ends with size
            // Large.
            iconWidth = width; iconHeight = height; size = StoryGroupSize.Custom
        }
        /**
         * A negative radius is clamped to 0; the color and list setters store their values
         * unchecked.
         */
        fun setIconCornerRadius(px: Int) = apply { iconCornerRadius = px.coerceAtLeast(0) }
        fun setIconBackgroundColor(color: Int) = apply { iconBackgroundColor = color }
        fun setIconBorderColorSeen(colors: List<Int>) = apply { iconBorderColorSeen = colors }
        fun setIconBorderColorNotSeen(colors: List<Int>) = apply { iconBorderColorNotSeen = colors }
        fun setIconBorderAnimation(value: StoryGroupAnimation) = apply { iconBorderAnimation = value }
        fun setIconThematicImageLabel(label: String?) = apply { iconThematicImageLabel = label }
        fun setPinIconColor(color: Int) = apply { pinIconColor = color }
        fun setTitleVisibility(visible: Boolean) = apply { isTitleVisible = visible }
        fun setTitleSeenColor(color: Int) = apply { titleSeenColor = color }
        fun setTitleNotSeenColor(color: Int) = apply { titleNotSeenColor = color }
        fun setTitleTypeface(value: Typeface) = apply { titleTypeface = value }
        fun setTypeIndicatorVisibility(visible: Boolean) = apply { typeIndicatorVisibility = visible }
        fun setImpressionIcon(icon: Drawable?, minCount: Int) = apply { impressionIcon = icon; minImpressionCountToShowIcon = minCount }
        fun setLikeIcon(icon: Drawable?, minCount: Int) = apply { likeIcon = icon; minLikeCountToShowIcon = minCount }
        fun setCustomGroupViewFactory(factory: StoryGroupViewFactory?) = apply { groupViewFactory = factory }
        fun build() = PeltedorStoryGroupStyling(this)
    }
}
