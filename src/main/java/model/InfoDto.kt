package model

import com.google.gson.annotations.SerializedName as JsonField

// Info entry with a text and a link, read from JSON.
data class InfoDto(
    @field:JsonField("text") val text: String?,
    @field:JsonField("link") val link: String?
) {
    /**
     * The label reads "InfoDTO" while the class is InfoDto, so log searches must use that
     * spelling.
     */
    override fun toString(): String {
        return "InfoDTO(text=$text, link=$link)"
    }
}
