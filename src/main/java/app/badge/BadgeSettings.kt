package app.badge

// Where a group cover's badge sits (app.badge.BadgeView reads it; StoryGroupContainer, GroupViewProvider and
// StoryGroupViewLambda hand it over).

/** The nine places a badge can stick to on its cover. */
internal enum class StoryPosition { TOP_LEFT, TOP, TOP_RIGHT, LEFT, CENTER, RIGHT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT }

/** A badge's place ([position]), its distance from the edges it sticks to ([offset], px) and the cover's [width] (px). */
internal class BadgeLayout(val position: StoryPosition, val offset: android.graphics.PointF, val width: Int)

internal class BadgeSettings(val layout: BadgeLayout)
