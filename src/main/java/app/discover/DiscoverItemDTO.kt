/*
 * Holds a summary Discover item from JSON, in which only type is declared non-null.
 */
package app.discover

import com.google.gson.annotations.SerializedName

data class DiscoverItemDTO(
    @SerializedName("id") val id: String?,
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("description") val description: String?
)
