package app.onboarding.model

import json.JsonField

/**
 * Top-level onboarding response that wraps the list of pages.
 */
class OnboardingDataResponseDto {
    @JsonField("pages")
    var pages: List<OnboardingDataDto>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnboardingDataResponseDto) return false
        if (pages != other.pages) return false
        return true
    }

    override fun hashCode(): Int {
        // A null pages hashes to 0. For a non-null list, the hash also hashes every page.
        return pages?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "OnboardingDataResponseDTO(pages=$pages)"
    }
}
