/*
 * Holds a group badge's optional text, colors, end time and template, each nullable and defaulting
 * to null. equals and hashCode compare all five fields by hand, with colors hashed through their
 * value, so a new field must be added to both and to toString.
 */
package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable

@Serializable
internal class GroupBadgeStyle(
    val text: String? = null,
    val textColor: Color? = null,
    val backgroundColor: Color? = null,
    val endTime: Long? = null,
    val template: String? = null
) {
    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        // A null color and a color with value 0 both add 0 here, so they hash alike though equals
        // separates them.
        result = 31 * result + (textColor?.value ?: 0)
        result = 31 * result + (backgroundColor?.value ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (template?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PeltedorGroupBadgeStyle(text=$text, textColor=$textColor, backgroundColor=$backgroundColor, endTime=$endTime, template=$template)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupBadgeStyle) return false

        if (text != other.text) return false
        if (textColor != other.textColor) return false
        if (backgroundColor != other.backgroundColor) return false
        if (endTime != other.endTime) return false
        if (template != other.template) return false

        return true
    }

}
