package app.discover

import jk.b_2

/**
 * Only value is declared nullable; title and type are not.
 */
data class DetailsFieldDTO(
    @b_2("title") val title: String,
    @b_2("value") val value: String?,
    @b_2("type") val type: DetailsFieldType
)
