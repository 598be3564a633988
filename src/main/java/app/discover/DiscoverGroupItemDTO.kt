/*
 * Holds a titled, typed group of DiscoverItemDTO entries read from the JSON "items" array.
 */
package app.discover

import com.google.gson.annotations.SerializedName

data class DiscoverGroupItemDTO(
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("items") val items: List<DiscoverItemDTO>
)
