/*
 * Holds the story bar's layout values, fixed when build() copies them from Builder. Orientation
 * defaults to Horizontal. Section and the four paddings stay null unless set, and the setters
 * check or clamp their input so no negative value reaches the styling.
 */
package com.fentavio.peltedor.config.styling.bar

import com.fentavio.peltedor.StoryGroupListOrientation

// The story bar's layout settings. Values are pixels; null keeps the SDK's default.

class PeltedorBarStyling private constructor(builder: Builder) {
    val orientation: StoryGroupListOrientation = builder.orientation
    /**
     * Null until setSection is called; once set it is at least 1, because setSection throws
     * IllegalArgumentException for 0 or less and stores nothing.
     */
    val section: Int? = builder.section
    val horizontalEdgePadding: Int? = builder.horizontalEdgePadding
    val verticalEdgePadding: Int? = builder.verticalEdgePadding
    val horizontalPaddingBetweenItems: Int? = builder.horizontalPaddingBetweenItems
    val verticalPaddingBetweenItems: Int? = builder.verticalPaddingBetweenItems

    class Builder {
        internal var orientation = StoryGroupListOrientation.Horizontal
        internal var section: Int? = null
        internal var horizontalEdgePadding: Int? = null
        internal var verticalEdgePadding: Int? = null
        internal var horizontalPaddingBetweenItems: Int? = null
        internal var verticalPaddingBetweenItems: Int? = null

        fun setOrientation(value: StoryGroupListOrientation) = apply { orientation = value }
        /** How many rows (or columns) the bar lays its groups in; less than 1 is refused. */
        fun setSection(value: Int) = apply { require(value >= 1) { "section must be at least 1" }; section = value }
        /**
         * A negative padding becomes 0: setHorizontalEdgePadding(-8) stores 0, while 12 stays 12;
         * the vertical and between-item paddings work the same way.
         */
        fun setHorizontalEdgePadding(px: Int) = apply { horizontalEdgePadding = px.coerceAtLeast(0) }
        fun setVerticalEdgePadding(px: Int) = apply { verticalEdgePadding = px.coerceAtLeast(0) }
        fun setHorizontalPaddingBetweenItems(px: Int) = apply { horizontalPaddingBetweenItems = px.coerceAtLeast(0) }
        fun setVerticalPaddingBetweenItems(px: Int) = apply { verticalPaddingBetweenItems = px.coerceAtLeast(0) }
        fun build() = PeltedorBarStyling(this)
    }
}
