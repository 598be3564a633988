/*
 * A search result group: an optional root URL and title, plus its list of SearchItemDataDTO
 * entries.
 */
package app.portfolio5

import com.google.gson.annotations.SerializedName

data class SearchItemDTO(
    @SerializedName("rootUrl") val rootUrl: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("data") val data: List<SearchItemDataDTO>?,
)
