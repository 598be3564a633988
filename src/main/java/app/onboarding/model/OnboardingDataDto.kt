/*
 * Holds one onboarding page as parsed from JSON: an id, a url, a title under "t", a duration, a
 * background colour under "bc" and a nested DimensionDto under "dim", all nullable. Equality
 * compares all six fields. dimension is compared through DimensionDto's value equality, so
 * separately parsed pages with equal sizes are still equal. hashCode folds the same six fields
 * with a multiplier of 31, so equal pages hash alike.
 */
package app.onboarding.model

import json.JsonField

class OnboardingDataDto {
    @JsonField("id")
    var id: String? = null

    @JsonField("url")
    var url: String? = null

    @JsonField("t")
    var title: String? = null

    @JsonField("duration")
    var duration: Int? = null

    @JsonField("bc")
    var backgroundColor: String? = null

    @JsonField("dim")
    var dimension: DimensionDto? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnboardingDataDto) return false

        if (id != other.id) return false
        if (url != other.url) return false
        if (title != other.title) return false
        if (duration != other.duration) return false
        if (backgroundColor != other.backgroundColor) return false
        if (dimension != other.dimension) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash treats a null id as 0, just as
        // equals and toString accept null.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (dimension?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The nested dimension prints through DimensionDto.toString.
        return "OnboardingDataDTO(id=$id, url=$url, title=$title, duration=$duration, backgroundColor=$backgroundColor, dimension=$dimension)"
    }

}
