/*
 * Holds the Discover empty-state payload from JSON: a title, a message, a call-to-action label and
 * a URL, all of them required.
 */
package app.discover

import com.google.gson.annotations.SerializedName

data class DiscoverEmptyStateDTO(
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String,
    @SerializedName("cta") val cta: String,
    @SerializedName("url") val url: String
)
