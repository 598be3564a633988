package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable

@Serializable
internal class StoryGroupStyle2(
    val borderUnseenColors: List<Color>? = null,
    val textUnseenColor: Color? = null,
    val badge: GroupBadgeStyle? = null,
    val focal: FocalData = FocalData(),
) {

    /**
     * Uses the same four fields as equals; a null field adds 0, so an all-null style hashes by
     * focal alone.
     */
    override fun hashCode(): Int {
        var result = borderUnseenColors.hashCode()
        result = 31 * result + textUnseenColor.hashCode()
        result = 31 * result + badge.hashCode()
        result = 31 * result + focal.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            // It's object equality
            return true
        }

        if (other !is StoryGroupStyle2) {
            // Type check returns false because this implies it's not a Story Group Style
            return false
        }

        if (borderUnseenColors != other.borderUnseenColors) {
            return false
        }
        if (textUnseenColor != other.textUnseenColor) {
            return false
        }
        if (badge != other.badge) {
            return false
        }
        if (focal != other.focal) {
            return false
        }
        return true
    }

    override fun toString(): String {
        // The printed name differs from the class name, so log searches should use
        // "PeltedorGroupStyle".
        return "PeltedorGroupStyle(" +
                "borderUnseenColors=$borderUnseenColors, " +
                "textUnseenColor=$textUnseenColor, " +
                "badge=$badge, " +
                "focal=$focal" +
                ")"
    }
}

/** The style as the public StoryGroup hands it out (ARGB ints instead of colours). */
internal fun StoryGroupStyle2.toPeltedorGroupStyle(): com.fentavio.peltedor.StoryGroupStyle =
    com.fentavio.peltedor.StoryGroupStyle(
        borderUnseenColors?.map { it.value },
        textUnseenColor?.value,
        badge?.let {
            com.fentavio.peltedor.StoryGroupBadgeStyle(it.text, it.textColor?.value, it.backgroundColor?.value, it.endTime, it.template)
        },
    )
