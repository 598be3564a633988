package app.discover

import jk.b_2

/**
 * Items use the shorter DiscoverItemDTO, without action, links or detail lists.
 */
data class DiscoverGroupItemDTO(
    @b_2("type") val type: String,
    @b_2("title") val title: String,
    @b_2("items") val items: List<DiscoverItemDTO>
)
