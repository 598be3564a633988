/*
 * Holds the raw Discover home response: an optional empty state and a flat list of items.
 */
package app.discover

import com.google.gson.annotations.SerializedName

data class DiscoverHomeResponseDTO(
    @SerializedName("emptyState") val emptyState: DiscoverEmptyStateDTO?,
    @SerializedName("items") val items: List<DiscoverItemDTO>
)
