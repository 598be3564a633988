package app.discover

import jk.b_2

/**
 * Only title is declared non-null; icon and description are nullable.
 */
data class DetailsReasonDTO(
    @b_2("title") val title: String,
    @b_2("icon") val icon: String?,
    @b_2("description") val description: String?
)
