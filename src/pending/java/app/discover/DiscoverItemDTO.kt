package app.discover

import jk.b_2

/**
 * id is nullable, so an item may have no identifier.
 */
data class DiscoverItemDTO(
    @b_2("id") val id: String?,
    @b_2("type") val type: String,
    @b_2("title") val title: String?,
    @b_2("imageUrl") val imageUrl: String?,
    @b_2("description") val description: String?
)
