package app.discover

import com.google.gson.annotations.SerializedName

/**
 * text and linkUrl are declared non-null; only imgUrl may be null.
 */
data class DiscoverLinkDTO(
    @SerializedName("text") val text: String,
    @SerializedName("imgUrl") val imgUrl: String?,
    @SerializedName("linkUrl") val linkUrl: String
)
