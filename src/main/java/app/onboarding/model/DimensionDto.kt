/*
 * Holds a width and a height read from the JSON keys "w" and "h", both nullable, and compares
 * instances by those two values.
 */
package app.onboarding.model

import json.JsonField

class DimensionDto {
    @JsonField("w")
    var width: Int? = null

    @JsonField("h")
    var height: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DimensionDto) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * Agrees with equals by folding both fields with null as 0; width 2 and height 3 give 31*2+3 =
     * 65.
     */
    override fun hashCode(): Int {
        var result = width?.hashCode() ?: 0
        result = 31 * result + (height?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DimensionDTO(width=$width, height=$height)"
    }
}
