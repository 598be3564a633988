package app.discover

import jk.b_2

/**
 * Holds plain DiscoverItemDTO entries, while DiscoverHomeModel holds horizontal list models.
 */
data class DiscoverHomeResponseDTO(
    @b_2("emptyState") val emptyState: DiscoverEmptyStateDTO?,
    @b_2("items") val items: List<DiscoverItemDTO>
)
